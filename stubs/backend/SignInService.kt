// Stand-in: the sign-in service, which is not rebuilt here. It offers the login types, sends a
// code for a phone (kept in sentCodes, where a test or the start example reads it) and checks it.
// While offline is set, it fails as an unreachable service would.
package backend

import auth.LoginType
import java.io.IOException
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.random.Random

@Singleton
class SignInService @Inject constructor() {
    var offline = false
    val sentCodes = mutableMapOf<String, String>()

    fun loginTypes(): List<LoginType> {
        reach()
        return listOf(LoginType.Sms, LoginType.Call, LoginType.WhatsApp, LoginType.Telegram, LoginType.Idp)
    }

    fun sendCode(phone: String) {
        reach()
        sentCodes[phone] = "%04d".format(Random.nextInt(10000))
    }

    /** Returns a session token, or null when the code is not the one sent for the phone. */
    fun signIn(phone: String, code: String): String? =
        if (code.isNotEmpty() && sentCodes[phone] == code) UUID.randomUUID().toString() else null

    private fun reach() {
        if (offline) throw IOException("sign-in service unreachable")
    }
}
