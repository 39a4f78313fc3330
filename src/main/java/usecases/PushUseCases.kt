/*
 * Use cases that record a push token, or a receipt as a message-id and user-id pair, in
 * PushBackend. Each returns a Completable, so nothing is recorded until it is subscribed.
 */
package usecases

import backend.PushBackend
import io.reactivex.rxjava3.core.Completable
import javax.inject.Inject
import pushservice.PushTokenRequest

class SendPushTokenUseCase @Inject constructor(private val backend: PushBackend) {
    fun execute(request: PushTokenRequest) = Completable.fromAction { backend.tokens += request }
}

class SendReceivedPushNotificationUseCase @Inject constructor(private val backend: PushBackend) {
    fun execute(messageId: String, userId: String) = Completable.fromAction { backend.receipts += messageId to userId }
}
