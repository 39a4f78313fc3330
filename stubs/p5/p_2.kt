// Stand-in: Cicerone's Router and NavigatorHolder under the obfuscated names the app's files use.
// Hands on to com.github.terrakok:cicerone.
package p5

import com.github.terrakok.cicerone.NavigatorHolder
import com.github.terrakok.cicerone.Router
import com.github.terrakok.cicerone.Screen

class p_2 : Router() {
    /** Replaces the current screen. */
    fun i(screen: Screen) = replaceScreen(screen)

    /** Starts a new root chain. */
    fun g(screen: Screen) = newRootChain(screen)

    /** Goes back. */
    fun e() = exit()
}

typealias j_2 = NavigatorHolder
