/*
 * Keeps the latest chat messages read from PushBackend, for the whole app.
 */
package messages

import backend.PushBackend
import io.reactivex.rxjava3.core.Completable
import javax.inject.Inject
import javax.inject.Singleton

/** The chat messages, as last read from the backend. */
@Singleton
class MessagesRepository @Inject constructor(private val backend: PushBackend) {
    var messages: List<String> = emptyList()
        private set

    /**
     * The Completable is lazy: nothing is read until it is subscribed, and each subscription reads
     * again, keeping a toList snapshot.
     */
    fun refreshMessages() = Completable.fromAction { messages = backend.chatMessages.toList() }
}
