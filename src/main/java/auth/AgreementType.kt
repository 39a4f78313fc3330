package auth

import androidx.annotation.StringRes
import ru.obterel.android.R

enum class AgreementType(@StringRes val title: Int, @StringRes val text: Int) {
    SUBMIT_PRIVATE_POLICY(R.string.privacy_policy_text_title, R.string.agreement_terms),
    PRIVATE_POLICY(R.string.privacy_policy_text, R.string.agreement_privacy)
}
