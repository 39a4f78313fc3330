/*
 * Hosts the login flow as a nested navigation container: it builds and injects its own component,
 * then on first creation opens the login screen configured from its arguments. When the SMS step
 * posts a result under SMS_REQUEST_KEY, the listener routes the parent navigator according to the
 * ARG_SCREEN argument, or hands that value back to the caller. It then logs the login to analytics
 * unless the result marks it as skipped. newInstance is the way to supply the arguments, because
 * requireArguments throws when none are set.
 */
package app.login.type

import android.os.Bundle
import android.view.MotionEvent
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import auth.LoginType
import com.github.terrakok.cicerone.NavigatorHolder
import com.github.terrakok.cicerone.Router
import di.ComponentOwner
import di.DaggerLoginComponent
import di.LoginComponent
import di.ScreenModule
import javax.inject.Inject
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import ru.obterel.android.Screens
import ru.obterel.android.feature.launch.LaunchFragment
import tracking.AnalyticsUtility
import tracking.LoginMethod
import ui.BaseFragment

class LoginFlowFragment : BaseFragment(), ComponentOwner<LoginComponent> {

    @Inject
    override lateinit var holder: NavigatorHolder

    @Inject
    override lateinit var router: Router

    /**
     * Stays null until initComponent runs, so reading component before onCreate throws through the
     * !! in its getter.
     */
    private var loginComponent: LoginComponent? = null

    override val component: LoginComponent
        get() = loginComponent!!

    @Inject
    lateinit var analyticsUtility: AnalyticsUtility

    /**
     * Рекомендуемый способ инициализации компонента:
     * 1. Создание builder
     * 2. Указание parent из [ComponentOwner]
     *    с помощью метода parent(parentComponent: Any)
     * 3. Указание зависимостей с помощью метода dependencies(dependency: Any)
     * 4. Указание модуля экрана с помощью метода module(module: Any)
     * 5. Билдим компонент
     * */
    private fun initComponent() {
        // Runs before super.onCreate, so router, holder and analyticsUtility are already injected
        // when BaseFragment's onCreate executes.
        loginComponent = DaggerLoginComponent.builder()
            .parent(parentComponent())
            .dependencies(componentDependencies())
            .module(ScreenModule(this))
            .build()
        loginComponent!!.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        /** Инициализация компонента экрана */
        initComponent()

        /** Инициализация базовых вьюх для вьюхи */
        super.onCreate(savedInstanceState)
        // Only a fresh creation opens the login screen, so a recreated fragment does not replace
        // its screen a second time.
        if (savedInstanceState == null) {
            // isFromLaunch is true only when ARG_SOURCE_SCREEN equals LaunchFragment's canonical
            // name; a missing argument reads as "" and gives false.
            router.replaceScreen(
                Screens.loginScreen(
                    showNavBar = requireArguments()
                        .getBoolean(ARG_SHOW_NAV_BAR, true),
                    canSkip = requireArguments()
                        .getBoolean(ARG_CAN_SKIP, false),
                    isFromLaunch = requireArguments()
                        .getString(ARG_SOURCE_SCREEN, "") == LaunchFragment::class.java.canonicalName
                )
            )
        }
        // Registered on every onCreate, including recreation, and bound to this fragment's
        // lifecycle, so results are delivered only while it is started.
        resultFragmentManager().setFragmentResultListener(SMS_REQUEST_KEY, this) { _, bundle ->
            System.out.println("setFragmentResultListener SmsFragment")
            // "main" and "banners" start a new root chain in the parent, and "delivery" replaces
            // the current parent screen. Any other value, including "" when ARG_SCREEN is missing,
            // is passed back to the caller, which then exits.
            when (val screen = requireArguments().getString(ARG_SCREEN, "")) {
                SCREEN_MAIN -> parentRouter().newRootChain(Screens.mainScreen())
                SCREEN_BANNERS -> parentRouter().newRootChain(
                    Screens.bannersScreen()
                )
                SCREEN_DELIVERY -> parentRouter().replaceScreen(
                    Screens.deliveryScreen()
                )
                else -> {
                    // Hands the requested screen back to the caller under REQUEST_KEY before
                    // parentRouter().exit().
                    setFragmentResult(REQUEST_KEY, bundleOf(ARG_SCREEN to screen))
                    parentRouter().exit()
                }
            }
            // Runs after navigation in every branch, so analytics is logged whichever screen comes
            // next.
            sendLoginAnalytics(bundle)
        }
    }

    override fun onTouchEvent(event: MotionEvent) {
        // Touch events are not handled on this screen
    }

    /**
     * A null type, or a type without its own case such as Idp, maps to PHONE, just as Call does.
     */
    fun mapLoginType(loginType: LoginType?): LoginMethod = when (loginType) {
        is LoginType.Sms -> LoginMethod.SMS
        is LoginType.WhatsApp -> LoginMethod.WHATSAPP
        is LoginType.WhatsAppSms -> LoginMethod.WHATSAPP_SMS
        is LoginType.Telegram -> LoginMethod.TELEGRAM
        is LoginType.Call -> LoginMethod.PHONE
        else -> LoginMethod.PHONE
    }

    fun sendLoginAnalytics(smsFragmentResultBundle: Bundle) {
        // A missing flag defaults to true, so a result bundle without RESULT_IS_SKIPPED logs
        // nothing.
        if (smsFragmentResultBundle.getBoolean(RESULT_IS_SKIPPED, true)) return
        val source = requireArguments().getString(ARG_SOURCE_SCREEN, "")
        val loginTypeString = smsFragmentResultBundle.getString(RESULT_LOGIN_TYPE)
        // The login type travels as a JSON string. If it is absent it becomes null and maps to
        // PHONE, while malformed JSON makes decodeFromString throw.
        val loginType = loginTypeString?.let {
            Json.decodeFromString<LoginType>(
                loginTypeString
            )
        }
        val phone = smsFragmentResultBundle.getString(RESULT_PHONE, "")
        analyticsUtility.logLogin(
            loginMethod = mapLoginType(loginType),
            source = source,
            phoneNumber = phone
        )
    }

    companion object {
        private const val ARG_SCREEN = "ru.goulash.kingrolls.LoginFlowFragment.ARG_SCREEN"
        private const val REQUEST_KEY = "ru.goulash.kingrolls.LoginFlowFragment.REQUEST_KEY"
        private const val ARG_SHOW_NAV_BAR = "ru.goulash.kingrolls.extra.ARG_SHOW_NAV_BAR"
        private const val ARG_CAN_SKIP = "ru.goulash.kingrolls.extra.ARG_CAN_SKIP"
        private const val ARG_SOURCE_SCREEN = "ru.goulash.kingrolls.extra.ARG_SOURCE_SCREEN"
        private const val SMS_REQUEST_KEY = "ru.goulash.kingrolls.SmsFragment.REQUEST_KEY"
        private const val RESULT_IS_SKIPPED = "ru.goulash.kingrolls.SmsFragment.RESULT_IS_SKIPPED"
        private const val RESULT_LOGIN_TYPE = "ru.goulash.kingrolls.SmsFragment.RESULT_LOGIN_TYPE"
        private const val RESULT_PHONE = "ru.goulash.kingrolls.SmsFragment.RESULT_PHONE"
        private const val SCREEN_MAIN = "main"
        private const val SCREEN_BANNERS = "banners"
        private const val SCREEN_DELIVERY = "delivery"

        /**
         * Packs all four values into the arguments bundle that onCreate and the result listener
         * later read back.
         */
        fun newInstance(screen: String, showNavBar: Boolean, canSkip: Boolean, sourceScreen: String): LoginFlowFragment {
            val bundle = Bundle()
            bundle.putString(ARG_SCREEN, screen)
            bundle.putBoolean(ARG_SHOW_NAV_BAR, showNavBar)
            bundle.putBoolean(ARG_CAN_SKIP, canSkip)
            bundle.putString(ARG_SOURCE_SCREEN, sourceScreen)
            return LoginFlowFragment().apply {
                arguments = bundle
            }
        }
    }
}
