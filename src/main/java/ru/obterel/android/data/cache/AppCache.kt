/*
 * Keeps the cached phone number and per-chat notification ids in a private preferences file, for
 * the whole app.
 */
package ru.obterel.android.data.cache

import android.content.Context
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AppCache @Inject constructor(context: Context) {
    private val prefs = context.getSharedPreferences("app_cache", Context.MODE_PRIVATE)

    fun getPhoneNumber(): String? = prefs.getString(PHONE_NUMBER, null)

    fun putPhoneNumber(phone: String) = prefs.edit().putString(PHONE_NUMBER, phone).apply()

    /**
     * The key is the prefix plus the chat id. Chat "42" is stored under "chat_notification_42",
     * and a null id under "chat_notification_null".
     */
    fun putChatNotificationId(chatId: String?, notificationId: Int) =
        prefs.edit().putInt(CHAT_NOTIFICATION + chatId, notificationId).apply()

    companion object {
        private const val PHONE_NUMBER = "phone_number"
        const val CHAT_NOTIFICATION = "chat_notification_"
    }
}
