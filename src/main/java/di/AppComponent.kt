/*
 * The app-wide Dagger graph, built once from the application Context through Factory. Its
 * singletons share that Context. The provision methods are all that dependent screen components
 * can see of it, so anything a screen injects from here must be listed.
 */
package di

import android.content.Context
import backend.PushBackend
import backend.SignInService
import credentials.CredentialStore
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton
import messages.MessagesRepository
import ru.obterel.android.data.cache.AppCache
import usecases.SendPushTokenUseCase
import usecases.SendReceivedPushNotificationUseCase

@Singleton
@Component
interface AppComponent {
    fun appCache(): AppCache
    fun credentialStore(): CredentialStore
    fun signInService(): SignInService
    fun pushBackend(): PushBackend
    fun messagesRepository(): MessagesRepository
    fun sendPushTokenUseCase(): SendPushTokenUseCase
    fun sendReceivedPushNotificationUseCase(): SendReceivedPushNotificationUseCase

    @Component.Factory
    interface Factory {
        /**
         * The bound Context is what CredentialStore and AppCache open their preferences with.
         */
        fun create(@BindsInstance context: Context): AppComponent
    }
}
