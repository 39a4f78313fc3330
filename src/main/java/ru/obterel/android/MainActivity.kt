/*
 * Hosts the start screen in a single container. It also names the destinations a notification tap
 * can ask for.
 */
package ru.obterel.android

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.start.StartFragment

class MainActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_container)
        // Only on a fresh start: after recreation the fragment manager restores StartFragment, and
        // adding it again would stack a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.container, StartFragment()).commit()
        }
    }

    /** What a notification's tap asks this activity to show. */
    enum class NavigationAction {
        APP_LAUNCH, SHOW_CATEGORY, SHOW_ORDER, SCORE_ORDER, SHOW_PRODUCT, SHOW_PUSH_FEEDBACK, SHOW_CHAT;

        /**
         * The key is the lowercase name, so SHOW_ORDER matches "show_order".
         */
        val key: String
            get() = name.lowercase()

        companion object {
            // An unknown or null key gives null rather than a default action.
            fun fromKey(key: String?): NavigationAction? = entries.firstOrNull { it.key == key }
        }
    }
}
