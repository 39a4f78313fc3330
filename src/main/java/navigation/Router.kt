/*
 * Narrows Cicerone's router to the two moves a flow needs.
 */
package navigation

import com.github.terrakok.cicerone.Router as CiceroneRouter
import com.github.terrakok.cicerone.Screen
import javax.inject.Inject

/** Navigation inside a flow, over the flow's own router. */
class Router @Inject constructor(private val router: CiceroneRouter) {
    /**
     * exit closes the current screen of this router's chain.
     */
    fun back() = router.exit()

    fun navigate(screen: Screen) = router.navigateTo(screen)
}
