/*
 * Turns incoming push payloads into system notifications and keeps the push token in step with
 * local storage and the server. onMessageReceived logs the message and hands its data map and
 * notification text to showNotification. showNotification derives a notification id, builds a tap
 * intent through createPendingIntent, builds the notification, and posts it under a fixed tag.
 * That derived id is used both as the PendingIntent request code and as the notification id.
 * onNewToken stores the token through NotificationHelper and CredentialStore, and sends it to the
 * server only once credentials exist.
 */
package push

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import messages.MessagesRepository
import pushservice.PushService
import pushservice.PushTokenRequest
import notifications.NotificationHelper
import usecases.SendPushTokenUseCase
import usecases.SendReceivedPushNotificationUseCase
import credentials.CredentialStore
import providers.PushProvider
import ru.obterel.android.MainActivity
import ru.obterel.android.MainActivity.NavigationAction
import ru.obterel.android.R
import ru.obterel.android.data.cache.AppCache
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import java.util.concurrent.ThreadLocalRandom

/**
 * Push message handler.
 */
class PushMessageHandler(
    private val messagesRepository: MessagesRepository,
    private val cache: AppCache,
    private val context: Context,
    val pushService: PushService,
    private val sendReceivedPushNotificationUseCase: SendReceivedPushNotificationUseCase,
    private val credentialStore: CredentialStore,
    private val sendPushTokenUseCase: SendPushTokenUseCase,
) {
    /**
     * Incoming push message.
     *
     * @param from sender
     * @param data payload
     * @param notification notification content
     */
    data class RemoteMessage(
        val from: String?,
        val data: Map<String?, String?>,
        val notification: Notification?
    ) {
        data class Notification(
            val title: String?,
            val body: String?
        )
    }

    /**
     * Lets callers obtain a handler bound to a specific context and push service.
     */
    interface PushHandlerFactory {
        fun create(context: Context, pushService: PushService): PushMessageHandler
    }

    /**
     * Builds the notification on the channel whose id is read from the channel_name string
     * resource; tapping opens the given intent, and auto-cancel then removes the notification.
     */
    private fun buildNotification(
        title: String?,
        message: String?,
        intent: PendingIntent,
    ): android.app.Notification {
        // small icon, color, auto cancel, title, text, group and content intent
        val builder = NotificationCompat.Builder(context, context.getString(R.string.channel_name))
            .setSmallIcon(R.drawable.ic_push_notification)
            .setColor(ContextCompat.getColor(context, R.color.primary))
            .setAutoCancel(true)
            .setContentTitle(title)
            .setContentText(message)
            .setGroup("ru.goulash.kingrolls.push.group.MESSAGE")
            .setContentIntent(intent)

        // long messages get the expanded text style
        if (message != null && message.length > 40) {
            // For example, a 41-character body gets the expanded style, while a 40-character one
            // keeps the default style.
            builder.setStyle(NotificationCompat.BigTextStyle().bigText(message))
        }

        return builder.build()
    }

    /**
     * Wraps the payload's department_url value in a bundle, which createPendingIntent nests inside
     * the navigation intent for the feedback action; a missing key yields a null entry.
     */
    private fun buildFeedbackExtras(pushBody: Map<String?, String?>): Bundle? {
        return bundleOf(
            "ru.goulash.kingrolls.extra.FEEDBACK_PUSH.URL" to pushBody["department_url"]
        )
    }

    /**
     * Reports receipt of a push through SendReceivedPushNotificationUseCase, using ids carried in
     * an intent's extras; the call is fire-and-forget.
     */
    fun sendReceivedReceipt(intent: Intent?) {
        val messageId = intent?.extras?.getString("message_id")
        val userId = intent?.extras?.getString("user_id")

        // Both ids are required; if either extra is absent, nothing is sent.
        if (messageId != null && userId != null) {
            sendReceivedPushNotificationUseCase.execute(messageId, userId).subscribe()
        }
    }

    /**
     * Token update callback.
     *
     * @param token new token
     */
    fun onNewToken(token: String?) {
        // Only a non-null token is written to the platform-specific storage in NotificationHelper.
        if (token != null) {
            registerPlatformToken(token)
        }

        // The token is saved even when null, tagged with the provider mapped from pushService; for
        // example, HMS becomes PushProvider.HMS.
        credentialStore.savePushToken(token, pushService.toProviderType())

        // Without stored credentials the token stays local; it is sent to the server only once
        // credentials exist.
        if (credentialStore.getCredentials() != null) {
            sendPushToken(token)
        }
    }

    /**
     * Handle received notification.
     *
     * @param remoteMessage message object
     */
    fun onMessageReceived(remoteMessage: RemoteMessage?) {
        // A null message is dropped without logging or notifying.
        if (remoteMessage == null) return

        // Message params
        val from = remoteMessage.from!!
        Log.d(TAG, from)
        // Notification
        if (remoteMessage.notification != null) {
            Log.d(
                TAG, "Notification Message TITLE: "
                    + remoteMessage.notification.title
            )
            Log.d(
                TAG, "Notification Message BODY: "
                    + remoteMessage.notification.body
            )
        }

        // Additional data
        Log.d(TAG, "Notification Message DATA: " + remoteMessage.data)
        // payload
        showNotification(remoteMessage.data, remoteMessage.notification)
    }

    /**
     * Builds the tap intent for MainActivity, putting the navigation action key and the ids that
     * action needs into extras. It returns null when a required id is missing, and
     * showNotification then skips the notification entirely.
     */
    private fun createPendingIntent(row: Map<String?, String?>, requestCode: Int): PendingIntent? {
        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity at the top of the task instead
        // of stacking a new one, and delivers the extras to it.
        val intent = Intent(context.applicationContext, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_SINGLE_TOP
        }

        // An unknown or missing action key falls back to APP_LAUNCH, which adds no extras beyond
        // the action key itself.
        val action = NavigationAction.fromKey(row["action"]) ?: NavigationAction.APP_LAUNCH

        intent.putExtra(
            "ru.goulash.kingrolls.extra.NAVIGATION.ACTION",
            action.key
        )

        when (action) {
            NavigationAction.SHOW_CATEGORY -> {
                // Ids arrive as strings and are converted with toInt, so a non-numeric value such
                // as "12a" throws NumberFormatException here.
                val categoryId = row["category_id"] ?: return null
                intent.putExtra(
                    "ru.goulash.kingrolls.extra.NAVIGATION.CATEGORY_ID",
                    categoryId.toInt()
                )
            }
            // Both order actions share the same order id extra.
            NavigationAction.SHOW_ORDER,
            NavigationAction.SCORE_ORDER -> {
                val orderId = row["order_id"] ?: return null
                intent.putExtra(
                    "ru.goulash.kingrolls.extra.NAVIGATION.ORDER_ID",
                    orderId.toInt()
                )
            }
            // A product needs both its category id and its product id; if either is missing, the
            // notification is dropped.
            NavigationAction.SHOW_PRODUCT -> {
                val categoryId = row["category_id"] ?: return null
                val productId = row["product_id"] ?: return null

                intent.putExtra(
                    "ru.goulash.kingrolls.extra.NAVIGATION.CATEGORY_ID",
                    categoryId.toInt()
                )
                intent.putExtra(
                    "ru.goulash.kingrolls.extra.NAVIGATION.PRODUCT_ID",
                    productId.toInt()
                )
            }
            // The feedback action nests the bundle from buildFeedbackExtras as a single extra.
            NavigationAction.SHOW_PUSH_FEEDBACK -> {
                intent.putExtra(
                    "ru.goulash.kingrolls.extra.NAVIGATION.FEEDBACK_PUSH",
                    buildFeedbackExtras(row)
                )
            }
            else -> { /* nop */ }
        }

        // Android 12 and above require the mutability flag. Each notification has its own request
        // code, so a later push does not replace the extras of an earlier notification's intent.
        return PendingIntent.getActivity(
            context,
            requestCode, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Delegates to NotificationHelper with the application context, taking the same id that
     * showNotification posts under.
     */
    fun cancelNotification(notificationId: Int) {
        NotificationHelper.cancelNotification(context.applicationContext, notificationId)
    }

    /**
     * Display notification.
     *
     * @param row parameters
     * @param notification content
     */
    private fun showNotification(
        row: Map<String?, String?>,
        notification: RemoteMessage.Notification?
    ) {
        // Each payload key and value pair is logged under the PUSH tag.
        for ((key, value) in row) {
            Log.d("PUSH", "$key:$value")
        }
        val action = NavigationAction.fromKey(row["action"]) ?: NavigationAction.APP_LAUNCH

        // A message_id gives a stable id, because the same message_id always hashes to the same
        // value. A repeat push therefore replaces the earlier notification and, through
        // FLAG_UPDATE_CURRENT, its intent extras.
        val stringId = if (row["message_id"] != null) row["message_id"].hashCode() else null
        // allow max of int32 different notifications
        val intentTag = stringId ?: ThreadLocalRandom.current().nextInt(0, Int.MAX_VALUE)

        // When createPendingIntent returns null, nothing is shown and no chat refresh happens.
        val intent = createPendingIntent(row, intentTag) ?: return

        val notificationBuilder = buildNotification(
            title = notification?.title,
            message = notification?.body,
            intent = intent,
        )

        // Chat pushes also trigger a fire-and-forget message refresh, and the notification id is
        // recorded in the cache under the payload's id field.
        if (action == NavigationAction.SHOW_CHAT) {
            messagesRepository.refreshMessages()
                .subscribe()

            cache.putChatNotificationId(row["id"], intentTag)
        }

        val notificationManager = context.getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager

        // Any notification already under this id is cancelled through NotificationHelper before
        // the new one is posted.
        cancelNotification(intentTag)

        // Posting uses the fixed NOTIFICATION_TAG plus the derived id, so notifications with
        // different ids coexist and a repeated id replaces the earlier notification.
        notificationManager.notify(
            NOTIFICATION_TAG,
            intentTag,
            notificationBuilder
        )
    }

    /**
     * Sends the token together with the cached phone number and the push service; onErrorComplete
     * turns a failed send into completion, so the subscription ends without an error.
     */
    private fun sendPushToken(token: String?) {
        val request = PushTokenRequest(
            pushToken = token,
            phoneNumber = cache.getPhoneNumber(),
            pushService = pushService,
        )

        sendPushTokenUseCase.execute(request)
            .onErrorComplete()
            .subscribe()
    }

    /**
     * Maps the push service enum one to one onto the provider type that CredentialStore is given.
     */
    private fun PushService.toProviderType() = when (this) {
        PushService.FCM -> PushProvider.FCM
        PushService.HMS -> PushProvider.HMS
    }

    /**
     * Stores the token through NotificationHelper in the slot for the active push service.
     */
    private fun registerPlatformToken(token: String) {
        when (pushService) {
            PushService.FCM -> NotificationHelper.saveFcmToken(context.applicationContext, token)
            PushService.HMS -> NotificationHelper.saveHmsToken(context.applicationContext, token)
        }
    }

    companion object {
        /**
         * This tag is passed to the notify call in showNotification, so every notification posted
         * here shares it.
         */
        private const val NOTIFICATION_TAG = "ru.goulash.kingrolls.push_notification_NOTIFICATION_TAG"
        private const val TAG = "PushMessageHandler"
    }
}
