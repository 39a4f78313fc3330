/*
 * A property delegate that keeps one binding for the fragment's current view.
 */
package viewbinding

import android.view.View
import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty

/** Binds the fragment's current view, binding again when the view is new. */
fun <T> Fragment.viewBinding(bind: (View) -> T): ReadOnlyProperty<Fragment, T> {
    var bound: Pair<View, T>? = null
    return ReadOnlyProperty { fragment, _ ->
        val view = fragment.requireView()
        // The identity check means a recreated view gets a fresh binding. requireView throws when
        // the fragment has no view.
        bound?.takeIf { it.first === view }?.second ?: bind(view).also { bound = view to it }
    }
}
