/*
 * Pairs each agreement with the string resource ids of its dialog title and body.
 */
package auth

import ru.obterel.android.R

/** An agreement, with the string resources of its title and text. */
enum class AgreementType(val title: Int, val text: Int) {
    /**
     * AgreementDialog stores entries by name, so renaming one breaks dialogs restored from saved
     * arguments.
     */
    SUBMIT_PRIVATE_POLICY(R.string.privacy_policy_text_title, R.string.agreement_terms),
    PRIVATE_POLICY(R.string.privacy_policy_text, R.string.agreement_privacy)
}
