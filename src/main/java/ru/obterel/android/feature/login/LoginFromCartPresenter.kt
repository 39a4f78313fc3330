/*
 * Presenter for the login screen. It loads the login types into the view, keeps the phone input's
 * state, and sends the code for a chosen type. Results go through viewState, so they reach the
 * view even when it attaches later. Phone state reaches the UI as a StateFlow.
 */
package ru.obterel.android.feature.login

import app.login.type.LoginTypesView
import app.login.type.UiLoginTypeModel
import backend.SignInService
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import moxy.MvpPresenter
import navigation.Router
import phoneinput.PhoneInputState

class LoginFromCartPresenter @Inject constructor(
    private val signInService: SignInService,
    private val router: Router
) : MvpPresenter<LoginTypesView>() {

    /**
     * This is the only phone state. PhoneNumberInput reads it through phoneState, and the
     * presenter's handlers write it.
     */
    private val phone = MutableStateFlow(PhoneInputState())

    /**
     * The shimmer is turned on and off within one call, since loginTypes blocks. Both commands
     * share a tag, so a view that attaches later gets only the final false.
     */
    override fun onFirstViewAttach() {
        viewState.setShimmerVisible(true)
        // Any exception from the service is caught and sent to the view as onError, rather than
        // crashing.
        runCatching { signInService.loginTypes() }
            .onSuccess { types -> viewState.showLoginTypes(types.map { UiLoginTypeModel(it, selected = false) }) }
            .onFailure { viewState.onError(it) }
        viewState.setShimmerVisible(false)
    }

    /** With a complete phone, sends the code and opens the phone login; else flags the phone. */
    fun selectLoginType(model: UiLoginTypeModel) {
        // Fewer than ten digits flags the field. For example, "91234" has five digits, so the
        // field is flagged and no code is sent.
        if (phone.value.phone.length < PHONE_DIGITS) {
            phone.update { it.copy(isError = true) }
            return
        }
        // Ten digits "9123456789" become "+79123456789", which is used both to send the code and
        // to open the phone login.
        val number = "+7" + phone.value.phone
        runCatching { signInService.sendCode(number) }
            .onSuccess { viewState.showPhoneLogin(number, model.data) }
            .onFailure { viewState.showLoginError() }
    }

    /** Takes digits only, up to a whole number. */
    fun onPhoneChanged(phone: String): Boolean {
        // Eleven digits, or any non-digit as in "912a", are refused. An empty string passes, since
        // it has no non-digit. Accepting an edit also clears the error flag.
        if (phone.length > PHONE_DIGITS || !phone.all(Char::isDigit)) return false
        this.phone.update { it.copy(phone = phone, isError = false) }
        return true
    }

    fun onPhoneFocusChanged(isFocused: Boolean) {
        phone.update { it.copy(isFocused = isFocused) }
    }

    fun phoneState(): StateFlow<PhoneInputState> = phone

    fun onBack() = router.back()

    private companion object {
        const val PHONE_DIGITS = 10
    }
}
