/*
 * The ways a login code can reach the user, kept as a serializable sealed hierarchy so SmsFragment
 * can carry the chosen one as JSON.
 */
package auth

import kotlinx.serialization.Serializable

@Serializable
sealed class LoginType {
    @Serializable
    data object Sms : LoginType()

    @Serializable
    data object Call : LoginType()

    @Serializable
    data object WhatsApp : LoginType()

    @Serializable
    data object WhatsAppSms : LoginType()

    @Serializable
    data object Telegram : LoginType()

    @Serializable
    data object Idp : LoginType()
}
