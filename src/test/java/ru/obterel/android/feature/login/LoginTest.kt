/*
 * Drives the login screen from a real launch of MainActivity. It covers typing a phone, picking a
 * login type, confirming an SMS code, skipping, a sign-in service that fails, agreement links and
 * flows opened for other screens. Views are reached through the screen's generated binding and
 * Compose semantics, and idle() follows each action so queued fragment work runs. Results are
 * checked through the placeholder screen's text, the stored credentials and the analytics lines in
 * the log.
 */
package ru.obterel.android.feature.login

import android.text.Spanned
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.widget.EditText
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import app.login.type.LoginFlowFragment
import app.start.StartFragment
import auth.AgreementType
import auth.LoginType
import com.github.terrakok.cicerone.androidx.FragmentScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import ru.obterel.android.MainActivity
import ru.obterel.android.PlaceholderFragment
import ru.obterel.android.R
import ru.obterel.android.app
import ru.obterel.android.click
import ru.obterel.android.databinding.FragmentAuthCartBinding
import ru.obterel.android.feature.common.agreement.AgreementDialog
import ru.obterel.android.idle
import ru.obterel.android.launch
import ru.obterel.android.screen
import ru.obterel.android.type
import tracking.AnalyticsUtility
import tracking.LoginMethod

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /**
     * Read again on every access, keeping only message texts under the analytics tag.
     */
    private val logs get() = ShadowLog.getLogsForTag(AnalyticsUtility.TAG).map { it.msg }

    /**
     * Binds the existing view to reach its views, and also returns the fragment for its presenter
     * and managers.
     */
    private fun MainActivity.loginScreen() = screen<LoginFromCartFragment>().let { it to FragmentAuthCartBinding.bind(it.requireView()) }

    /**
     * The placeholder's root is a TextView whose text names the screen shown, such as "main" or
     * "delivery".
     */
    private fun MainActivity.shownName() = (screen<PlaceholderFragment>().requireView() as android.widget.TextView).text

    @Test
    fun smsLoginOpensTheMainScreenAndLogsTheLogin() {
        val activity = launch()
        val (_, binding) = activity.loginScreen()
        // Ten digits without the country code; the stored phone becomes +7 followed by these
        // digits.
        binding.etLoginPhone.type("9001234567")
        idle()
        // Position 0 is Sms, the first type SignInService offers, and picking it opens
        // SmsFragment.
        binding.rvAuthLogins.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        val sms = activity.screen<SmsFragment>().requireView()
        val confirm = sms.findViewById<View>(R.id.smsConfirm)
        // The code field is still empty, and signIn rejects an empty code, so the error shows.
        confirm.performClick()
        idle()
        assertTrue(sms.findViewById<View>(R.id.smsError).isVisible)
        // Still the only resumed SmsFragment, so the failed confirm did not leave the screen.
        activity.screen<SmsFragment>()

        // The code SignInService recorded for that phone, so this confirm succeeds.
        sms.findViewById<EditText>(R.id.smsCode).setText(app.appComponent.signInService().sentCodes["+79001234567"])
        confirm.performClick()
        idle()
        assertEquals("main", activity.shownName())
        assertEquals("+79001234567", app.appComponent.credentialStore().getCredentials()!!.phone)
        assertEquals("+79001234567", app.appComponent.appCache().getPhoneNumber())
        // The source is the launch screen's class name and the phone is the full stored number.
        assertTrue(logs.contains("login method=SMS source=ru.obterel.android.feature.launch.LaunchFragment phone=+79001234567"))
    }

    @Test
    fun leavingDuringTheLogoAnimationReleasesTheView() {
        val activity = launch()
        val binding = activity.loginScreen().second
        binding.etLoginPhone.type("9001234567")
        idle()
        // An 800-pixel keyboard inset at the bottom is applied before leaving, so the screen
        // leaves while reacting to it.
        val keyboard = WindowInsetsCompat.Builder().setInsets(WindowInsetsCompat.Type.ime(), Insets.of(0, 0, 0, 800)).build()
        ViewCompat.dispatchApplyWindowInsets(binding.scroll, keyboard)
        binding.rvAuthLogins.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        // Both Compose views must have disposed their compositions once the screen is gone.
        assertFalse(binding.etLoginPhone.hasComposition || binding.illError.root.hasComposition)
        activity.screen<SmsFragment>()
    }

    @Test
    fun skipOpensTheMainScreenWithoutLoggingALogin() {
        val activity = launch()
        activity.loginScreen().second.skipButton.performClick()
        idle()
        assertEquals("main", activity.shownName())
        // An exact list: skipping logs only its event and no login line.
        assertEquals(listOf("event SKIP_LOGIN"), logs)
    }

    @Test
    fun aTypeNeedsACompletePhoneAndAReachableService() {
        val activity = launch()
        val (fragment, binding) = activity.loginScreen()
        val presenter = fragment.presenter
        // The input is refused with a letter, and with eleven digits. A partial six-digit number
        // is accepted but not yet complete.
        assertFalse(presenter.onPhoneChanged("90012a"))
        assertFalse(presenter.onPhoneChanged("90012345678"))
        assertTrue(presenter.onPhoneChanged("900123"))
        // Position 1 is Call. Picking it with an incomplete phone sets the phone state's error
        // instead of going on.
        binding.rvAuthLogins.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertTrue(presenter.phoneState().value.isError)

        presenter.onPhoneChanged("9001234567")
        // From here on every service call throws IOException, so sending the code fails.
        app.appComponent.signInService().offline = true
        binding.rvAuthLogins.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        assertEquals(activity.getString(R.string.common_error_text), ShadowToast.getTextOfLatestToast())
        // The failure shows a toast and leaves the same fragment on screen.
        assertEquals(fragment, activity.screen<LoginFromCartFragment>())
        // Five types: the last one takes the whole row.
        val spans = (binding.rvAuthLogins.layoutManager as GridLayoutManager).spanSizeLookup
        assertEquals(listOf(1, 1, 1, 1, 2), (0..4).map(spans::getSpanSize))
    }

    @Test
    fun typesThatFailToLoadShowTheErrorWhoseButtonGoesBack() {
        // Set before launch, so loading the login types fails while the screen opens.
        app.appComponent.signInService().offline = true
        val activity = launch()
        val binding = activity.loginScreen().second
        // The error view replaces the loading shimmer.
        assertTrue(binding.illError.root.isVisible)
        assertFalse(binding.shLoadingRoot.root.isVisible)
        binding.illError.root.click(activity.getString(R.string.back))
        idle()
        assertFalse(binding.illError.root.isVisible)
        // Back from the error view hides it and, from the flow opened at launch, finishes the
        // activity.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun registrationLinksOpenTheirAgreements() {
        val activity = launch()
        val (fragment, binding) = activity.loginScreen()
        val text = binding.regPersonalCheckText.text as Spanned
        // Sorted by start position so the links come in reading order.
        val links = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy(text::getSpanStart)
        val shown = links.map { link ->
            link.onClick(binding.regPersonalCheckText)
            idle()
            // Each link opens an AgreementDialog under this tag in the screen's child manager.
            // dismissNow removes it before the next link opens its own.
            val dialog = fragment.childFragmentManager.findFragmentByTag("card_agreement") as AgreementDialog
            dialog.dismissNow()
            // The argument is the AgreementType name, so the assertion compares enum names.
            dialog.requireArguments().getString("type")
        }
        assertEquals(listOf(AgreementType.SUBMIT_PRIVATE_POLICY.name, AgreementType.PRIVATE_POLICY.name), shown)
    }

    /** Opens another login flow over the one from launch, and returns that one. */
    private fun MainActivity.openFlow(screen: String, showNavBar: Boolean): LoginFlowFragment {
        // Taken before navigating: once the new flow is resumed, the launch flow no longer is, and
        // screen() would find only the new one.
        val fromLaunch = screen<LoginFlowFragment>()
        screen<StartFragment>().router.navigateTo(FragmentScreen {
            LoginFlowFragment.newInstance(screen, showNavBar, canSkip = false, sourceScreen = "cart")
        })
        idle()
        return fromLaunch
    }

    @Test
    fun flagsShowBackWhichLeavesTheFlow() {
        val activity = launch()
        val fromLaunch = activity.openFlow("main", showNavBar = true)
        val binding = activity.loginScreen().second
        // This flow was opened with canSkip false, so skip is hidden, and the logo is hidden as
        // well.
        assertFalse(binding.skipButton.isVisible)
        assertFalse(binding.animationLogo.isVisible)
        binding.ivBack.performClick()
        idle()
        // Back exits only the new flow, and the launch flow is the resumed one again.
        assertEquals(fromLaunch, activity.screen<LoginFlowFragment>())
    }

    @Test
    fun aLoginForAnotherScreenIsHandedBackAndLeavesTheFlow() {
        val activity = launch()
        val fromLaunch = activity.openFlow("cart", showNavBar = false)
        var handedBack: String? = null
        // The flow posts its result to StartFragment's child manager, with the screen it was
        // opened for.
        activity.screen<StartFragment>().childFragmentManager.setFragmentResultListener(
            "ru.goulash.kingrolls.LoginFlowFragment.REQUEST_KEY", activity
        ) { _, bundle -> handedBack = bundle.getString("ru.goulash.kingrolls.LoginFlowFragment.ARG_SCREEN") }
        // Posted to the flow's manager as SmsFragment would, with the login type as JSON naming
        // its class.
        activity.screen<LoginFromCartFragment>().parentFragmentManager.setFragmentResult(
            "ru.goulash.kingrolls.SmsFragment.REQUEST_KEY",
            android.os.Bundle().apply {
                putBoolean("ru.goulash.kingrolls.SmsFragment.RESULT_IS_SKIPPED", false)
                putString("ru.goulash.kingrolls.SmsFragment.RESULT_LOGIN_TYPE", "{\"type\":\"auth.LoginType.WhatsApp\"}")
            }
        )
        idle()
        assertEquals("cart", handedBack)
        assertEquals(fromLaunch, activity.screen<LoginFlowFragment>())
        // The source is the sourceScreen argument. The phone is empty because none was typed in
        // this flow.
        assertTrue(logs.contains("login method=WHATSAPP source=cart phone="))
    }

    @Test
    fun deliveryReplacesTheFlow() {
        val activity = launch()
        activity.openFlow("delivery", showNavBar = false)
        // An empty result. For a flow opened for "delivery", the flow is replaced by that screen.
        activity.screen<LoginFromCartFragment>().parentFragmentManager.setFragmentResult(
            "ru.goulash.kingrolls.SmsFragment.REQUEST_KEY", android.os.Bundle()
        )
        idle()
        assertEquals("delivery", activity.shownName())
        // Nothing starting with "login" is logged.
        assertEquals(emptyList<String>(), logs.filter { it.startsWith("login") })
    }

    @Test
    fun loginTypesMapToLoginMethods() {
        // Call, Idp and null all map to PHONE, and WhatsAppSms maps to WHATSAPP_SMS.
        val types = listOf(LoginType.Sms, LoginType.Call, LoginType.WhatsApp, LoginType.WhatsAppSms, LoginType.Telegram, LoginType.Idp, null)
        assertEquals(
            listOf(LoginMethod.SMS, LoginMethod.PHONE, LoginMethod.WHATSAPP, LoginMethod.WHATSAPP_SMS, LoginMethod.TELEGRAM, LoginMethod.PHONE, LoginMethod.PHONE),
            types.map(LoginFlowFragment()::mapLoginType)
        )
    }
}
