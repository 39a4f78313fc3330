/*
 * A dialog fragment that shows an agreement's title and text from string resources, with an OK
 * button.
 */
package ru.obterel.android.feature.common.agreement

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import auth.AgreementType

/** Shows the text of an agreement. */
class AgreementDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The type is kept by name in the arguments. The dialog is rebuilt from them after
        // recreation, and valueOf throws if the name is missing or unknown.
        val type = AgreementType.valueOf(requireArguments().getString(ARG_TYPE)!!)
        return AlertDialog.Builder(requireContext())
            .setTitle(type.title)
            .setMessage(type.text)
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }

    companion object {
        private const val ARG_TYPE = "type"

        fun create(type: AgreementType, isCancelable: Boolean) = AgreementDialog().apply {
            arguments = bundleOf(ARG_TYPE to type.name)
            // When false, the back button and taps outside cannot close the dialog.
            this.isCancelable = isCancelable
        }
    }
}
