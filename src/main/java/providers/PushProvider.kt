/*
 * Which push platform issued a token, stored by name in CredentialStore.
 */
package providers

enum class PushProvider { FCM, HMS }
