package di

import p5.j_2
import p5.p_2

/** A screen that holds its own Cicerone (router and navigator holder) and Dagger component. */
interface ComponentOwner<T> {
    val holder: j_2
    val router: p_2
    val component: T
}
