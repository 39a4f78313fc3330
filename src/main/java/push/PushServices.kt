/*
 * Connects the Firebase and HMS messaging services to one PushMessageHandler. Each service
 * converts its platform's message into the handler's own RemoteMessage type. The handler comes
 * from the Application acting as PushMessageHandler.PushHandlerFactory, and is tagged with the
 * service's PushService.
 */
package push

import android.app.Service
import android.content.Intent
import com.google.firebase.messaging.FirebaseMessagingService
import com.huawei.hms.push.HmsMessageService
import pushservice.PushService

/**
 * The Application must implement PushHandlerFactory, or this cast throws when the handler is first
 * used.
 */
private fun Service.pushHandler(pushService: PushService) =
    (application as PushMessageHandler.PushHandlerFactory).create(this, pushService)

/** Forwards Firebase's tokens, messages and receipts to a handler for FCM. */
class FcmMessagingService : FirebaseMessagingService() {
    // Lazy because the service's application is not set until the service is attached, after
    // property initializers have run.
    private val handler by lazy { pushHandler(PushService.FCM) }

    // The receipt is sent for every incoming intent, before the superclass sends it on to
    // onMessageReceived or another callback.
    override fun handleIntent(intent: Intent) {
        handler.sendReceivedReceipt(intent)
        super.handleIntent(intent)
    }

    override fun onNewToken(token: String) = handler.onNewToken(token)

    // The data map is copied into a HashMap with nullable types to match the handler's message
    // type, and the notification part is kept only when present.
    override fun onMessageReceived(message: com.google.firebase.messaging.RemoteMessage) = handler.onMessageReceived(
        PushMessageHandler.RemoteMessage(
            message.from,
            HashMap<String?, String?>(message.data),
            message.notification?.let { PushMessageHandler.RemoteMessage.Notification(it.title, it.body) }
        )
    )
}

/** Forwards HMS's tokens and messages to a handler for HMS. */
class HmsMessagingService : HmsMessageService() {
    private val handler by lazy { pushHandler(PushService.HMS) }

    override fun onNewToken(token: String?) = handler.onNewToken(token)

    /**
     * HMS may pass a null message, which reaches the handler as null.
     */
    override fun onMessageReceived(message: com.huawei.hms.push.RemoteMessage?) = handler.onMessageReceived(
        message?.let {
            PushMessageHandler.RemoteMessage(
                it.from,
                HashMap<String?, String?>(it.dataOfMap),
                it.notification?.let { n -> PushMessageHandler.RemoteMessage.Notification(n.title, n.body) }
            )
        }
    )
}
