/*
 * The Application creates the app-wide Dagger graph and the push channel at start. It also makes
 * PushMessageHandlers for the messaging services from the graph's singletons.
 */
package ru.obterel.android

import android.app.Application
import android.content.Context
import di.AppComponent
import di.DaggerAppComponent
import notifications.NotificationHelper
import push.PushMessageHandler
import pushservice.PushService

class App : Application(), PushMessageHandler.PushHandlerFactory {

    lateinit var appComponent: AppComponent
        private set

    override fun onCreate() {
        super.onCreate()
        // The component must exist before create is called. The lateinit field throws if it is
        // read earlier.
        appComponent = DaggerAppComponent.factory().create(this)
        NotificationHelper.createChannel(this)
    }

    /**
     * Each call builds a new handler, but the repositories, stores and use cases it gets are the
     * component's singletons.
     */
    override fun create(context: Context, pushService: PushService) = with(appComponent) {
        PushMessageHandler(
            messagesRepository(),
            appCache(),
            context,
            pushService,
            sendReceivedPushNotificationUseCase(),
            credentialStore(),
            sendPushTokenUseCase()
        )
    }
}
