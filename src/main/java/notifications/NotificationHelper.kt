/*
 * Sets up the push notification channel, cancels posted push notifications, and stores FCM and HMS
 * tokens in their own preferences file.
 */
package notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import ru.obterel.android.R

object NotificationHelper {
    /** The tag PushMessageHandler posts its notifications under. */
    private const val NOTIFICATION_TAG = "ru.goulash.kingrolls.push_notification_NOTIFICATION_TAG"
    /**
     * The name of the preferences file holding push tokens, keyed by PushTokenKey names.
     */
    const val PREFERENCES = "push_tokens"

    /** The channel that push notifications are posted to: its id is also its name. */
    fun createChannel(context: Context) {
        val name = context.getString(R.string.channel_name)
        // If the channel already exists, this does not add a second one, so it can run on every
        // start.
        manager(context).createNotificationChannel(NotificationChannel(name, name, NotificationManager.IMPORTANCE_DEFAULT))
    }

    /**
     * Cancelling needs both the tag and the id the notification was posted with. An id alone would
     * not match one posted under this tag.
     */
    fun cancelNotification(context: Context, notificationId: Int) = manager(context).cancel(NOTIFICATION_TAG, notificationId)

    fun saveFcmToken(context: Context, token: String) = save(context, PushTokenKey.FCM, token)

    fun saveHmsToken(context: Context, token: String) = save(context, PushTokenKey.HMS, token)

    /**
     * The key is the enum name, for example "FCM", and apply writes to disk in the background.
     */
    private fun save(context: Context, key: PushTokenKey, token: String) =
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(key.name, token).apply()

    private fun manager(context: Context) = context.getSystemService(NotificationManager::class.java)

    /**
     * The entry names are the stored keys, so renaming one loses the tokens already saved under
     * it.
     */
    enum class PushTokenKey { FCM, HMS }
}
