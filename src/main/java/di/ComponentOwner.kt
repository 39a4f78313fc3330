/*
 * Gives screens a common type for reaching a flow's navigation pair and its component. T is the
 * component's type, so callers need no cast.
 */
package di

import com.github.terrakok.cicerone.NavigatorHolder
import com.github.terrakok.cicerone.Router

/** A screen that holds its own Cicerone (router and navigator holder) and Dagger component. */
interface ComponentOwner<T> {
    val holder: NavigatorHolder
    val router: Router
    val component: T
}
