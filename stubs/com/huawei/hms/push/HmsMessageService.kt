// Stand-in: the base class of HMS Push's message service (its SDK is not served here), with only
// the members the app's service overrides. HMS would call them; here a test does.
package com.huawei.hms.push

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class HmsMessageService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
    open fun onNewToken(token: String?) {}
    open fun onMessageReceived(message: RemoteMessage?) {}
}

class RemoteMessage(val from: String?, val dataOfMap: Map<String, String>, val notification: Notification?) {
    class Notification(val title: String?, val body: String?)
}
