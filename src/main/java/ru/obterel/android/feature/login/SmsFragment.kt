package ru.obterel.android.feature.login

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import auth.LoginType
import backend.SignInService
import credentials.CredentialStore
import credentials.Credentials
import di.LoginComponent
import javax.inject.Inject
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import ru.obterel.android.R
import ru.obterel.android.data.cache.AppCache
import ui.BaseFragment

/** Takes the code sent for the phone and, once it is right, posts the login under REQUEST_KEY. */
class SmsFragment : BaseFragment() {

    @Inject
    lateinit var signInService: SignInService

    @Inject
    lateinit var credentialStore: CredentialStore

    @Inject
    lateinit var appCache: AppCache

    override val layout: Int
        get() = R.layout.fragment_sms

    /**
     * The flag and injection happen before super.onCreate, so they are in place before anything in
     * the base class's onCreate runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setNavBarFlag(requireArguments().getBoolean(ARG_WITH_NAV_BAR))
        component(LoginComponent::class.java).inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // create always supplies the phone, and the code below relies on it.
        val phone = requireArguments().getString(ARG_PHONE)!!
        view.findViewById<TextView>(R.id.smsPhone).text = getString(R.string.sms_sent_to, phone)
        view.findViewById<View>(R.id.smsConfirm).setOnClickListener {
            val code = view.findViewById<EditText>(R.id.smsCode).text.toString()
            // A null token means the code was wrong, so the error view is shown and nothing is
            // saved.
            val token = signInService.signIn(phone, code)
            view.findViewById<View>(R.id.smsError).isVisible = token == null
            if (token != null) {
                // Credentials and the cached phone are saved before the result is posted, so
                // whatever handles the result finds them already stored.
                credentialStore.saveCredentials(Credentials(phone, token))
                appCache.putPhoneNumber(phone)
                // The result carries the login type as the same JSON string it arrived in, not
                // decoded, and marks that the login was not skipped.
                setFragmentResult(
                    REQUEST_KEY,
                    bundleOf(
                        RESULT_IS_SKIPPED to false,
                        RESULT_LOGIN_TYPE to requireArguments().getString(ARG_TYPE),
                        RESULT_PHONE to phone
                    )
                )
            }
        }
    }

    companion object {
        private const val REQUEST_KEY = "ru.goulash.kingrolls.SmsFragment.REQUEST_KEY"
        private const val RESULT_IS_SKIPPED = "ru.goulash.kingrolls.SmsFragment.RESULT_IS_SKIPPED"
        private const val RESULT_LOGIN_TYPE = "ru.goulash.kingrolls.SmsFragment.RESULT_LOGIN_TYPE"
        private const val RESULT_PHONE = "ru.goulash.kingrolls.SmsFragment.RESULT_PHONE"
        private const val ARG_PHONE = "ru.goulash.kingrolls.SmsFragment.ARG_PHONE"
        private const val ARG_WITH_NAV_BAR = "ru.goulash.kingrolls.SmsFragment.ARG_WITH_NAV_BAR"
        private const val ARG_TYPE = "ru.goulash.kingrolls.SmsFragment.ARG_TYPE"

        /**
         * Encoding as LoginType picks the sealed serializer, so the JSON also names which object
         * it is. Encoding with the concrete type would leave that out.
         */
        fun create(phone: String, withNavBar: Boolean, type: LoginType) = SmsFragment().apply {
            arguments = bundleOf(
                ARG_PHONE to phone,
                ARG_WITH_NAV_BAR to withNavBar,
                ARG_TYPE to Json.encodeToString<LoginType>(type)
            )
        }
    }
}
