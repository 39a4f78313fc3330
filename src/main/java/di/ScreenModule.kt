package di

import androidx.fragment.app.Fragment
import com.github.terrakok.cicerone.Cicerone
import dagger.Module
import dagger.Provides
import p5.j_2
import p5.p_2

/** Gives the flow screen its own Cicerone, so the router and holder it provides are one pair. */
@Module
class ScreenModule(fragment: Fragment) {
    private val cicerone = Cicerone.create(p_2())

    @Provides
    fun router(): p_2 = cicerone.router

    @Provides
    fun holder(): j_2 = cicerone.getNavigatorHolder()
}
