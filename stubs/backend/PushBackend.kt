// Stand-in: the push backend, which can't be had here. It keeps in memory the tokens and receipts
// it is sent and the chat messages that MessagesRepository reads.
package backend

import javax.inject.Inject
import javax.inject.Singleton
import pushservice.PushTokenRequest

@Singleton
class PushBackend @Inject constructor() {
    val tokens = mutableListOf<PushTokenRequest>()
    val receipts = mutableListOf<Pair<String, String>>()
    val chatMessages = mutableListOf<String>()
}
