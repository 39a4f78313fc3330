// Stand-in: androidx.core's ContextCompat under the obfuscated name PushMessageHandler calls.
package t1

import android.content.Context
import androidx.core.content.ContextCompat

object b_2 {
    fun c(context: Context, colorRes: Int): Int = ContextCompat.getColor(context, colorRes)
}
