/*
 * Supplies one Cicerone per module instance, so each screen component gets its own router and
 * navigator holder.
 */
package di

import androidx.fragment.app.Fragment
import com.github.terrakok.cicerone.Cicerone
import com.github.terrakok.cicerone.NavigatorHolder
import com.github.terrakok.cicerone.Router
import dagger.Module
import dagger.Provides

/** Gives the flow screen its own Cicerone, so the router and holder it provides are one pair. */
@Module
class ScreenModule(fragment: Fragment) {
    /**
     * The providers are unscoped, but they read this one field, so every router and holder taken
     * from one module instance stay a linked pair.
     */
    private val cicerone = Cicerone.create()

    @Provides
    fun router(): Router = cicerone.router

    @Provides
    fun holder(): NavigatorHolder = cicerone.getNavigatorHolder()
}
