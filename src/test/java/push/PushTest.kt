/*
 * Exercises the push services under Robolectric: new FCM and HMS tokens, notifications built from
 * data messages, chat refresh and delivery receipts. Messages go straight into the services'
 * callbacks. Effects are read from shared preferences, the NotificationManager shadow, the app
 * component's repositories and the in-memory lists of PushBackend that the use cases write to.
 */
package push

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.RemoteMessage
import credentials.CredentialStore
import credentials.Credentials
import notifications.NotificationHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pushservice.PushService
import pushservice.PushTokenRequest
import ru.obterel.android.MainActivity
import ru.obterel.android.R
import ru.obterel.android.app
import ru.obterel.android.data.cache.AppCache

@RunWith(RobolectricTestRunner::class)
class PushTest {
    /**
     * Built and created through Robolectric so it has a context. The tests then call its callbacks
     * directly.
     */
    private val fcm = Robolectric.buildService(FcmMessagingService::class.java).create().get()
    /**
     * The same singleton the push use cases write to, so its lists show what was sent.
     */
    private val backend = app.appComponent.pushBackend()
    /**
     * The shadow keeps the posted notifications so the tests can read them by tag and id.
     */
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

    private fun prefs(name: String) = app.getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * Every message carries the same sender, title and body. The data pairs are added last and
     * decide the action, target and message id.
     */
    private fun receive(vararg data: Pair<String, String>) = fcm.onMessageReceived(RemoteMessage(Bundle().apply {
        putString("from", "sender")
        putString("gcm.n.e", "1")
        putString("gcm.n.title", "Order")
        putString("gcm.n.body", "Your order is on its way to you and will arrive soon")
        data.forEach { (key, value) -> putString(key, value) }
    }))

    @Test
    fun aNewTokenIsStoredAndSentOnlyOnceSignedIn() {
        // Before sign-in, the token is saved under the FCM key and as the credentials' push token,
        // but no request reaches the backend.
        fcm.onNewToken("t1")
        assertEquals("t1", prefs(NotificationHelper.PREFERENCES).getString("FCM", null))
        assertEquals("t1", prefs("credentials").getString(CredentialStore.PUSH_TOKEN, null))
        assertEquals(emptyList<PushTokenRequest>(), backend.tokens)

        // With credentials and a phone stored, a new HMS token is saved under its own key and the
        // provider is recorded. One request is sent, carrying the token, the phone and
        // PushService.HMS.
        app.appComponent.credentialStore().saveCredentials(Credentials("+79001234567", "session"))
        app.appComponent.appCache().putPhoneNumber("+79001234567")
        Robolectric.buildService(HmsMessagingService::class.java).create().get().onNewToken("h1")
        assertEquals("h1", prefs(NotificationHelper.PREFERENCES).getString("HMS", null))
        assertEquals("HMS", prefs("credentials").getString(CredentialStore.PUSH_PROVIDER, null))
        assertEquals(listOf(PushTokenRequest("h1", "+79001234567", PushService.HMS)), backend.tokens)
    }

    @Test
    fun aMessageShowsANotificationThatOpensItsScreenUntilCancelled() {
        receive("action" to "show_order", "order_id" to "5", "message_id" to "42")
        // Notifications use a fixed tag and the hash of message_id as their id, so a later message
        // with the same message_id would replace this one.
        val notification = notifications.getNotification("ru.goulash.kingrolls.push_notification_NOTIFICATION_TAG", "42".hashCode())
        assertEquals(app.getString(R.string.channel_name), notification.channelId)
        assertEquals("Order", notification.extras.getString(NotificationCompat.EXTRA_TITLE))
        assertEquals(
            "Your order is on its way to you and will arrive soon",
            notification.extras.getCharSequence(NotificationCompat.EXTRA_BIG_TEXT).toString()
        )
        // The tap opens MainActivity with the action as a string extra and the order id parsed to
        // an int, for example "5" to 5.
        val intent = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertEquals("show_order", intent.getStringExtra("ru.goulash.kingrolls.extra.NAVIGATION.ACTION"))
        assertEquals(5, intent.getIntExtra("ru.goulash.kingrolls.extra.NAVIGATION.ORDER_ID", 0))

        // Cancelling with the same hash id removes the only notification, leaving none.
        app.create(app, PushService.FCM).cancelNotification("42".hashCode())
        assertEquals(0, notifications.size())
    }

    @Test
    fun aLaterMessageLeavesTheEarlierNotificationsTarget() {
        // Distinct message ids give two notifications. Order 5 on the first shows the second
        // message did not overwrite the first one's intent extras.
        receive("action" to "show_order", "order_id" to "5", "message_id" to "42")
        receive("action" to "show_order", "order_id" to "6", "message_id" to "43")
        val first = notifications.getNotification("ru.goulash.kingrolls.push_notification_NOTIFICATION_TAG", "42".hashCode())
        assertEquals(5, shadowOf(first.contentIntent).savedIntent.getIntExtra("ru.goulash.kingrolls.extra.NAVIGATION.ORDER_ID", 0))
    }

    @Test
    fun aMessageWithoutTheIdItsActionNeedsShowsNothing() {
        // show_product needs an id that this message lacks, and then nothing is posted at all, not
        // even a notification without a target.
        receive("action" to "show_product", "category_id" to "3")
        assertEquals(0, notifications.size())
    }

    @Test
    fun aChatMessageRefreshesTheMessagesAndRecordsItsNotification() {
        // Seeded first so the refresh triggered by show_chat has something to load into
        // MessagesRepository.
        backend.chatMessages += "Hello"
        receive("action" to "show_chat", "id" to "chat7", "message_id" to "m1")
        assertEquals(listOf("Hello"), app.appComponent.messagesRepository().messages)
        // The notification id, the hash of "m1", is stored under CHAT_NOTIFICATION plus the chat
        // id, here "chat7".
        assertEquals("m1".hashCode(), prefs("app_cache").getInt(AppCache.CHAT_NOTIFICATION + "chat7", 0))
    }

    @Test
    fun aReceiptIsSentOnlyWithMessageAndUser() {
        // With a message id but no user id, no receipt is sent.
        fcm.handleIntent(Intent().putExtra("message_id", "m1"))
        assertEquals(emptyList<Pair<String, String>>(), backend.receipts)
        // With both ids, exactly one receipt is recorded, and neither intent posts a notification.
        fcm.handleIntent(Intent().putExtra("message_id", "m1").putExtra("user_id", "u1"))
        assertEquals(listOf("m1" to "u1"), backend.receipts)
        assertNull(notifications.allNotifications.firstOrNull())
    }
}
