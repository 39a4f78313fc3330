package messages

import backend.PushBackend
import javax.inject.Inject
import javax.inject.Singleton
import rx.Completable

/** The chat messages, as last read from the backend. */
@Singleton
class MessagesRepository @Inject constructor(private val backend: PushBackend) {
    var messages: List<String> = emptyList()
        private set

    fun refreshMessages() = Completable { messages = backend.chatMessages.toList() }
}
