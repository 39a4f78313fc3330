package app.start

import android.os.Bundle
import com.github.terrakok.cicerone.NavigatorHolder
import com.github.terrakok.cicerone.Router
import di.ComponentOwner
import di.DaggerScreenComponent
import di.ScreenComponent
import di.ScreenModule
import javax.inject.Inject
import ru.obterel.android.Screens
import ui.BaseFragment

/**
 * Builds the screen component before super.onCreate and injects after it. Reading component before
 * initComponent runs throws, because of the !! in the getter.
 */
class StartFragment : BaseFragment(), ComponentOwner<ScreenComponent> {

    @Inject
    override lateinit var router: Router

    private var screenComponent: ScreenComponent? = null

    override val component: ScreenComponent
        get() = screenComponent!!

    @Inject
    override lateinit var holder: NavigatorHolder

    /**
     * Рекомендуемый способ инициализации компонента:
     * 1. Создание builder
     * 2. Указание parent из [ComponentOwner]
     *    с помощью метода parent(parentComponent: Any)
     * 3. Указание зависимостей с помощью метода dependencies(dependency: Any)
     * 4. Указание модуля экрана с помощью метода module(module: Any)
     * 5. Билдим компонент
     * */

    private fun initComponent(){
        // Steps follow the order in the comment above: parent, dependencies, then the screen
        // module bound to this fragment.
        screenComponent = DaggerScreenComponent.builder()
            .parent(parentComponent())
            .dependencies(componentDependencies())
            .module(ScreenModule(this))
            .build()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        /** Инициализация компонента экрана*/
        initComponent()

        /** Инициализация базовых вьюх для вьюхи */
        super.onCreate(savedInstanceState)

        /** Делаем инъект  */
        screenComponent!!.inject(this)

        // Runs only on first creation. When the fragment is recreated with saved state, this call
        // is skipped.
        if (savedInstanceState == null) {
            router.replaceScreen(Screens.startScreen())
        }
    }

    companion object
}
