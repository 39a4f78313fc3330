/*
 * Cicerone screens for launch, login and three placeholders. Each fragment is built only when its
 * screen is opened.
 */
package ru.obterel.android

import com.github.terrakok.cicerone.androidx.FragmentScreen
import ru.obterel.android.feature.launch.LaunchFragment
import ru.obterel.android.feature.login.LoginFromCartFragment

object Screens {
    fun startScreen() = FragmentScreen { LaunchFragment() }

    /**
     * isFromLaunch becomes the login fragment's withAnimation argument.
     */
    fun loginScreen(showNavBar: Boolean, canSkip: Boolean, isFromLaunch: Boolean) = FragmentScreen {
        LoginFromCartFragment.create(showNavBar, canSkip, withAnimation = isFromLaunch)
    }

    fun mainScreen() = placeholder("main")

    fun bannersScreen() = placeholder("banners")

    fun deliveryScreen() = placeholder("delivery")

    /**
     * The name is used as the screen key, so the three placeholder screens stay distinct to
     * Cicerone.
     */
    private fun placeholder(name: String) = FragmentScreen(name) { PlaceholderFragment.create(name) }
}
