/*
 * ScreenScope, plus the graph for the start screen. It has the same shape as LoginComponent:
 * AppComponent beneath it and ScreenModule for navigation.
 */
package di

import app.start.StartFragment
import dagger.BindsInstance
import dagger.Component
import javax.inject.Scope

/**
 * Objects marked with this scope live exactly as long as the component instance that made them.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ScreenScope

@ScreenScope
@Component(dependencies = [AppComponent::class], modules = [ScreenModule::class])
interface ScreenComponent {
    fun inject(fragment: StartFragment)

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun parent(parentComponent: Any): Builder
        fun dependencies(dependencies: AppComponent): Builder
        fun module(module: ScreenModule): Builder
        fun build(): ScreenComponent
    }
}
