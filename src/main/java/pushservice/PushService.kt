/*
 * Push platforms, and the request that pairs a push token with a phone. Both fields may be null.
 */
package pushservice

enum class PushService { FCM, HMS }

data class PushTokenRequest(val pushToken: String?, val phoneNumber: String?, val pushService: PushService)
