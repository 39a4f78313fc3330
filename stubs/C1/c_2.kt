// Stand-in: androidx.core's bundleOf under the obfuscated name PushMessageHandler calls.
package C1

import android.os.Bundle
import androidx.core.os.bundleOf

object c_2 {
    fun b(vararg pairs: Pair<String, Any?>): Bundle = bundleOf(*pairs)
}
