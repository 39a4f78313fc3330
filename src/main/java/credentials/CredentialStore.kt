/*
 * Keeps the signed-in phone and token, plus the latest push token and its provider, in one private
 * preferences file. Writes use apply, so they are queued to disk in the background.
 */
package credentials

import android.content.Context
import javax.inject.Inject
import javax.inject.Singleton
import providers.PushProvider

data class Credentials(val phone: String, val token: String)

@Singleton
class CredentialStore @Inject constructor(context: Context) {
    private val prefs = context.getSharedPreferences("credentials", Context.MODE_PRIVATE)

    fun saveCredentials(credentials: Credentials) =
        prefs.edit().putString(PHONE, credentials.phone).putString(TOKEN, credentials.token).apply()

    /**
     * The token alone marks a saved login. A missing phone comes back as an empty string, while a
     * missing token gives null.
     */
    fun getCredentials(): Credentials? {
        val token = prefs.getString(TOKEN, null) ?: return null
        return Credentials(prefs.getString(PHONE, null).orEmpty(), token)
    }

    /**
     * Passing null for the token removes that key, while the provider name is still written.
     */
    fun savePushToken(token: String?, provider: PushProvider) =
        prefs.edit().putString(PUSH_TOKEN, token).putString(PUSH_PROVIDER, provider.name).apply()

    companion object {
        private const val PHONE = "phone"
        private const val TOKEN = "token"
        const val PUSH_TOKEN = "push_token"
        const val PUSH_PROVIDER = "push_provider"
    }
}
