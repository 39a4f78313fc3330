package navigation

import com.github.terrakok.cicerone.Screen
import javax.inject.Inject
import p5.p_2

/** Navigation inside a flow, over the flow's own router. */
class Router @Inject constructor(private val router: p_2) {
    fun back() = router.e()

    fun navigate(screen: Screen) = router.navigateTo(screen)
}
