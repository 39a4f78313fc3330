// Stand-in: androidx.core's NotificationCompat (Builder as e_2, BigTextStyle as c_2) under the
// obfuscated members PushMessageHandler calls. Hands on to androidx.core.
package s1

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat

class v_2 {
    class e_2(context: Context, channelId: String) {
        private val builder = NotificationCompat.Builder(context, channelId)
        fun u(icon: Int) = apply { builder.setSmallIcon(icon) }
        fun g(color: Int) = apply { builder.setColor(color) }
        fun e(autoCancel: Boolean) = apply { builder.setAutoCancel(autoCancel) }
        fun j(title: CharSequence?) = apply { builder.setContentTitle(title) }
        fun i(text: CharSequence?) = apply { builder.setContentText(text) }
        fun n(group: String?) = apply { builder.setGroup(group) }
        fun h(intent: PendingIntent?) = apply { builder.setContentIntent(intent) }
        fun w(style: c_2) = apply { builder.setStyle(style.style) }
        fun b(): Notification = builder.build()
    }

    class c_2 {
        val style = NotificationCompat.BigTextStyle()
        fun h(text: CharSequence?) = apply { style.bigText(text) }
    }
}
