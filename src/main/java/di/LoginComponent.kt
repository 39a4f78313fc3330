/*
 * Screen-scoped graph for the login screens, layered on AppComponent and ScreenModule. Each screen
 * is injected through its own inject overload. build needs parent, dependencies and module all set
 * first.
 */
package di

import app.login.type.LoginFlowFragment
import dagger.BindsInstance
import dagger.Component
import ru.obterel.android.feature.login.LoginFromCartFragment
import ru.obterel.android.feature.login.SmsFragment

@ScreenScope
@Component(dependencies = [AppComponent::class], modules = [ScreenModule::class])
interface LoginComponent {
    fun inject(fragment: LoginFlowFragment)
    fun inject(fragment: LoginFromCartFragment)
    fun inject(fragment: SmsFragment)

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun parent(parentComponent: Any): Builder
        fun dependencies(dependencies: AppComponent): Builder
        fun module(module: ScreenModule): Builder
        fun build(): LoginComponent
    }
}
