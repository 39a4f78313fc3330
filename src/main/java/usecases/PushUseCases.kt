package usecases

import backend.PushBackend
import javax.inject.Inject
import pushservice.PushTokenRequest
import rx.Completable

class SendPushTokenUseCase @Inject constructor(private val backend: PushBackend) {
    fun execute(request: PushTokenRequest) = Completable { backend.tokens += request }
}

class SendReceivedPushNotificationUseCase @Inject constructor(private val backend: PushBackend) {
    fun execute(messageId: String, userId: String) = Completable { backend.receipts += messageId to userId }
}
