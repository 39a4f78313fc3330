/*
 * Runs a phone-number login screen: it shows other login types in a grid, a Compose phone input
 * and a Compose error/login-type list, and passes user actions to the presenter, which answers
 * through the LoginTypesView callbacks. Window insets drive the layout, so each inset pass pads
 * the scroll view for the keyboard or navigation bar, and the first pass with the keyboard open
 * starts the logo animation if animation was asked for. Two flags, wasKeyboardShown and
 * wasAnimationShown, are kept in saved state so that recreation neither forces the keyboard open
 * again nor replays the animation. The arguments from create() control the back button, the skip
 * button and the animation; skipping posts a fragment result, and a chosen phone login opens the
 * SMS screen once the keyboard has closed.
 */
package ru.obterel.android.feature.login

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePaddingRelative
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import auth.AgreementType
import auth.LoginType
import di.LoginComponent
import extensions.hide
import extensions.invisible
import extensions.show
import factory.LoginViewModelFactory
import flowstate.collectState
import javax.inject.Inject
import keyboard.hideKeyboard
import keyboard.showKeyboard
import kotlin.math.max
import app.login.type.LoginTypeAdapter
import app.login.type.LoginTypesView
import app.login.type.UiLoginTypeModel
import app.login.type.toPhoneInputListener
import logintypelist.LoginTypeList
import loginviewmodel.LoginFromCartViewModel
import loginviewmodel.bindBack
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import navigation.Router
import phoneinput.PhoneNumberInput
import registration.RegistrationText
import ru.obterel.android.Navigation
import ru.obterel.android.R
import ru.obterel.android.data.cache.AppCache
import ru.obterel.android.databinding.FragmentAuthCartBinding
import ru.obterel.android.feature.common.agreement.AgreementDialog
import tracking.AnalyticsEvent
import ui.BaseFragment
import viewbinding.viewBinding

class LoginFromCartFragment : BaseFragment(), LoginTypesView {

    /**
     * createPresenter returns this injected instance, so the presenter binder gives Moxy this
     * object and does not build a new one.
     */
    @[Inject InjectPresenter]
    lateinit var presenter: LoginFromCartPresenter

    @Inject
    lateinit var appCache: AppCache

    @Inject
    lateinit var navigator: Router

    @Inject
    lateinit var router: Router

    @Inject
    lateinit var viewModelFactory: LoginViewModelFactory

    /**
     * Set on the first inset pass with the keyboard open; once it is true, showLoginTypes no
     * longer requests focus or opens the keyboard.
     */
    private var wasKeyboardShown: Boolean = false
    /**
     * Set when the logo animation starts, so it runs at most once, even across recreation.
     */
    private var wasAnimationShown: Boolean = false
    /**
     * Kept only so that onDestroyView can cancel an animation that is still running.
     */
    private var logoAnimator: Animator? = null

    private val binding by viewBinding(FragmentAuthCartBinding::bind)
    /**
     * Built lazily on first use in setupRecycler, which runs after injection; each tap tracks the
     * analytics event before it tells the presenter.
     */
    private val adapter by lazy {
        LoginTypeAdapter(
            selectLoginType = {
                analytics.track(AnalyticsEvent.SELECT_LOGIN_TYPE)
                presenter.selectLoginType(it)
            }
        )
    }

    /**
     * requireArguments throws if the fragment has no arguments, so instances are expected to come
     * from create().
     */
    private val isWithAnimation by lazy {
        requireArguments().getBoolean(EXTRA_FROM_WITH_ANIMATION, false)
    }

    private val viewModel by viewModels<LoginFromCartViewModel> { viewModelFactory }

    override val layout: Int
        get() = R.layout.fragment_auth_cart

    override fun onCreate(savedInstanceState: Bundle?) {
        // With no saved state, both flags start false.
        wasKeyboardShown = savedInstanceState?.getBoolean(SAVE_WAS_KEYBOARD_SHOWN, false) ?: false
        wasAnimationShown = savedInstanceState?.getBoolean(SAVE_WAS_ANIMATION_SHOWN, false) ?: false
        // A missing argument counts as false.
        setNavBarFlag(arguments?.getBoolean(EXTRA_FROM_SHOW_NAV_BAR) == true)
        // Injection runs before super.onCreate, so presenter is already set if the base class asks
        // for it through createPresenter; reading the lateinit field before that would throw.
        component(LoginComponent::class.java).inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(SAVE_WAS_KEYBOARD_SHOWN, wasKeyboardShown)
        outState.putBoolean(SAVE_WAS_ANIMATION_SHOWN, wasAnimationShown)
        super.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        // The logo animation ends with the view, so its end listener does not reach a view that
        // is gone, and the animator does not keep that view while the fragment is on the back
        // stack.
        logoAnimator?.cancel()
        logoAnimator = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // For example, with withAnimation true on the first showing, the header is hidden and the
        // logo and shimmer are shown; after a recreation in which the animation has already run,
        // the default header layout is used at once.
        setAnimationMode(!wasAnimationShown && isWithAnimation)
        setupRecycler()
        setupNavButtons()
        setupRegistrationText()
        initCompose()
    }

    override fun onResumeSetup() {
        super.onResumeSetup()
        // Each call replaces the scroll view's previous insets listener, so resuming again does
        // not stack listeners.
        ViewCompat.setOnApplyWindowInsetsListener(binding.scroll, this::onApplyInsets)
    }

    /**
     * The IME bottom inset is above zero only while the keyboard is on screen; the larger of it
     * and the navigation bar inset becomes the bottom padding. The insets are returned unconsumed.
     */
    private fun onApplyInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
        val top = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
        val bottomNav = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom

        val isKeyBoardShown = bottom > 0
        binding.scroll.updatePaddingRelative(top = top, bottom = max(bottom, bottomNav))

        // With the keyboard open the text is shown only if there is room left for it
        binding.sendConfirmationTextView.isVisible = !isKeyBoardShown ||
            binding.scroll.height - top - max(bottom, bottomNav) -
            (binding.etLoginPhone.height + binding.tvFromRegistrationTextTitle.height) > 0

        // Keeps the phone input at the top of the visible area after every inset change.
        binding.scroll.scrollTo(0, binding.etLoginPhone.top)

        if (isKeyBoardShown) {
            if (isWithAnimation && !wasAnimationShown) {
                startLogoAnimation()
                wasAnimationShown = true
            }

            if (!wasKeyboardShown) {
                wasKeyboardShown = true
            }
        }

        return insets
    }

    /**
     * When the keyboard is visible, the shimmer is shown, the keyboard is hidden and navigation
     * waits for the end of the inset animation; otherwise it navigates at once. Nothing happens
     * when there is no view.
     */
    override fun showPhoneLogin(phone: String, type: LoginType) {
        view?.let { v ->
            val insets = ViewCompat.getRootWindowInsets(v)
            if (insets != null && insets.isVisible(WindowInsetsCompat.Type.ime())) {
                setShimmerVisible(true)
                hideKeyboard()
                // With this dispatch mode, child views still receive the inset animation, and
                // onProgress passes the insets through unchanged.
                ViewCompat.setWindowInsetsAnimationCallback(v, object : WindowInsetsAnimationCompat.Callback(WindowInsetsAnimationCompat.Callback.DISPATCH_MODE_CONTINUE_ON_SUBTREE) {
                    override fun onProgress(insets: WindowInsetsCompat, runningAnimations: MutableList<WindowInsetsAnimationCompat>): WindowInsetsCompat = insets

                    override fun onEnd(animation: WindowInsetsAnimationCompat) {
                        setShimmerVisible(false)
                        navigateToSms(phone, type)
                    }
                })
            } else {
                navigateToSms(phone, type)
            }
        }
    }

    /**
     * The first list focuses the phone input and opens the keyboard unless the keyboard has
     * already appeared once.
     */
    override fun showLoginTypes(models: List<UiLoginTypeModel>) {
        adapter.submitList(models)
        if (!wasKeyboardShown) {
            focusPhoneInput()
        }
    }

    override fun showLoginError() {
        showToast(R.string.common_error_text)
    }

    private fun setupRecycler() = with(binding) {
        // The last item of an odd count takes the whole row
        val spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // For example, with 5 items position 4 returns 2 and positions 0–3 return 1; with 4
            // items every position returns 1.
            override fun getSpanSize(position: Int): Int = when {
                adapter.itemCount % 2 > 0 && position == adapter.itemCount - 1 -> 2
                else -> 1
            }
        }
        // The layout manager comes from the layout, and this cast throws if it is not a
        // GridLayoutManager.
        val manager = rvAuthLogins.layoutManager as GridLayoutManager
        manager.spanSizeLookup = spanSizeLookup
        rvAuthLogins.adapter = adapter
    }

    private fun setupNavButtons() = with(binding) {
        if (arguments?.getBoolean(EXTRA_FROM_SHOW_NAV_BAR) == true) {
            ivBack.show()
            ivBack.setOnClickListener { router.back() }
        } else {
            ivBack.hide()
        }

        if (arguments?.getBoolean(EXTRA_FROM_CAN_SKIP) == true) {
            skipButton.show()
            skipButton.setOnClickListener {
                analytics.track(AnalyticsEvent.SKIP_LOGIN)
                // The bundle carries only the skipped flag; whoever listens on this request key
                // decides what happens next.
                setFragmentResult(
                    REQUEST_KEY_SMS_FRAGMENT,
                    Bundle().apply {
                        putBoolean(EXTRA_RESULT_IS_SKIPPED, true)
                    }
                )
            }
        } else {
            skipButton.hide()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setAnimationMode(isPrepareForAnimation: Boolean) = with(binding) {
        // Перехватываем clickListener если отображается keyboard
        vScroll.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                hideKeyboard()
            }
            false
        }

        if (isPrepareForAnimation) {
            headerObterel.invisible()
            animationLogo.show()
            animationShimmer.show()
        } else {
            // default состояние
            headerObterel.show()
            animationLogo.hide()
            animationShimmer.hide()
        }
    }

    /**
     * Over 500 ms the value runs from 0 to 1: the logo rises by valStartShiftY and shrinks to half
     * size, the registration title slides up from one of its own heights below, and the shimmer
     * fades out.
     */
    private fun startLogoAnimation() = with(binding) {
        val valueAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 500
        }

        // For example, with a screen 2000 px tall, a logo 400 px tall and the holder at y 300, the
        // shift is 1000 − 100 − 300 = 600 px.
        val valStartShiftY =
            resources.displayMetrics.heightPixels / 2 - animationLogo.height / 4 - clAnimationHolder.y

        valueAnimator.addUpdateListener {
            val animationValue = it.animatedValue as Float

            animationLogo.translationY = -animationValue * valStartShiftY
            animationLogo.scaleX = 1f - animationValue / 2
            animationLogo.scaleY = 1f - animationValue / 2
            tvFromRegistrationTextTitle.translationY =
                tvFromRegistrationTextTitle.height * (1 - animationValue)
            animationShimmer.alpha = 1 - animationValue
        }

        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator?) {
            }

            // Animator.cancel also calls onAnimationEnd, so a cancel from onDestroyView restores
            // the default layout while the view still exists.
            override fun onAnimationEnd(p0: Animator?) {
                setAnimationMode(false)
            }

            override fun onAnimationCancel(p0: Animator?) {
            }

            override fun onAnimationRepeat(p0: Animator?) {
            }
        })
        // Stored before start so that onDestroyView can always reach it.
        logoAnimator = valueAnimator
        valueAnimator.start()
    }

    private fun hideKeyboard() {
        // Focus is cleared first so that the input does not keep focus after the keyboard closes.
        binding.etLoginPhone.clearFocus()
        requireActivity().hideKeyboard()
    }

    /**
     * Any non-null throwable shows the error layout and null hides it; the view model receives the
     * same value for the Compose content.
     */
    override fun onError(throwable: Throwable?) {
        viewModel.setError(throwable)
        binding.illError.root.isVisible = throwable != null
    }

    private fun focusPhoneInput() = with(binding) {
        // Focus is requested before the keyboard opens so that the phone input receives the
        // typing.
        etLoginPhone.requestFocus()
        requireActivity().showKeyboard()
    }

    private fun navigateToSms(phone: String, type: LoginType) {
        router.navigate(
            Navigation.smsScreen(
                phone = phone,
                withNavBar = requireArguments().getBoolean(EXTRA_FROM_SHOW_NAV_BAR),
                type = type
            )
        )
    }

    override fun setShimmerVisible(isVisible: Boolean) {
        if (isVisible) {
            // The loading shimmer is shown only while the animation shimmer is hidden, so the two
            // never appear together; hiding always applies.
            if (!binding.animationShimmer.isVisible) {
                binding.shLoadingRoot.root.show()
            }
        } else {
            binding.shLoadingRoot.root.hide()
        }
    }

    private fun setupRegistrationText() {
        // The first lambda opens the submit-policy agreement and the second the privacy policy;
        // RegistrationText.bind decides which link each one belongs to.
        RegistrationText.bind(
            binding.regPersonalCheckText,
            getString(R.string.authorization_by_number),
            getString(R.string.privacy_policy_text_title),
            getString(R.string.processing_personal_data),
            getString(R.string.privacy_policy_text),
            { showSubmitPrivacyPolicy() },
            { showPrivacyPolicy() }
        )
    }

    private fun showPrivacyPolicy() {
        val dialog = AgreementDialog.create(AgreementType.PRIVATE_POLICY, true)
        dialog.show(childFragmentManager, DIALOG_TAG)
    }

    private fun showSubmitPrivacyPolicy() {
        AgreementDialog.create(AgreementType.SUBMIT_PRIVATE_POLICY, true)
            .show(childFragmentManager, DIALOG_TAG)
    }

    /**
     * Called from the presenter binder's providePresenter, so presenter must already be injected.
     */
    @ProvidePresenter
    fun createPresenter(): LoginFromCartPresenter = presenter

    private fun initCompose() {
        binding.illError.root.apply {
            // These compositions follow the view's lifecycle, so they end with the view.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner.lifecycle)
            )
            // Recomposes whenever the view model state changes; selection goes through bindBack
            // with hideLogoAndBack.
            setContent {
                val state = viewModel.state()

                LoginTypeList(
                    state = state.value,
                    onSelect = viewModel.bindBack { hideLogoAndBack() }
                )
            }
        }

        binding.etLoginPhone.apply {
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner.lifecycle)
            )

            setContent {
                // The phone state comes from the presenter, and the listener returned by
                // toPhoneInputListener sends input events back to it.
                val state = presenter.phoneState().collectState()
                val baseModifier = Modifier
                    .fillMaxWidth()
                    .height(64.dp)
                    .padding(horizontal = dimensionResource(id = R.dimen.phone_input_horizontal_padding))

                PhoneNumberInput(
                    state = state.value,
                    listener = presenter.toPhoneInputListener(),
                    modifier = baseModifier
                )
            }
        }
    }

    private fun hideLogoAndBack() {
        // The error layout is hidden before the presenter is told to go back.
        binding.illError.root.visibility = View.GONE
        onErrorClose()
    }

    fun onErrorClose() {
        presenter.onBack()
    }

    /**
     * Saved-state keys must stay the same across versions of the screen, or restored flags read as
     * false.
     */
    companion object {
        private const val EXTRA_FROM_SHOW_NAV_BAR = "ru.goulash.kingrolls.extra.EXTRA_FROM_SHOW_NAV_BAR"
        private const val EXTRA_FROM_CAN_SKIP = "ru.goulash.kingrolls.extra.EXTRA_FROM_CAN_SKIP"
        private const val EXTRA_FROM_WITH_ANIMATION = "ru.goulash.kingrollsextra.WITH_ANIMATION"
        private const val REQUEST_KEY_SMS_FRAGMENT = "ru.goulash.kingrolls.SmsFragment.REQUEST_KEY"
        private const val EXTRA_RESULT_IS_SKIPPED = "ru.goulash.kingrolls.SmsFragment.RESULT_IS_SKIPPED"
        private const val SAVE_WAS_KEYBOARD_SHOWN = "saveArgs.WAS_SHOWED_KEYBOARD"
        private const val SAVE_WAS_ANIMATION_SHOWN = "saveArgs.BUNDLE_WAS_SHOWED_ANIMATION"
        private const val DIALOG_TAG = "card_agreement"

        fun create(
            showNavBar: Boolean,
            canSkip: Boolean,
            withAnimation: Boolean
        ): LoginFromCartFragment {
            // The three flags written here are the only arguments the fragment reads.
            val args = Bundle().apply {
                putBoolean(EXTRA_FROM_SHOW_NAV_BAR, showNavBar)
                putBoolean(EXTRA_FROM_CAN_SKIP, canSkip)
                putBoolean(EXTRA_FROM_WITH_ANIMATION, withAnimation)
            }
            return LoginFromCartFragment().apply { arguments = args }
        }
    }
}
