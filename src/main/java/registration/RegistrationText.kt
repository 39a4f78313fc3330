/*
 * Builds a TextView line holding two tappable links.
 */
package registration

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

object RegistrationText {
    /** Shows "text firstLink middle secondLink", each link running its action when tapped. */
    fun bind(
        view: TextView,
        text: String,
        firstLink: String,
        middle: String,
        secondLink: String,
        onFirstLink: () -> Unit,
        onSecondLink: () -> Unit
    ) {
        val builder = SpannableStringBuilder()
        // Each span covers exactly its label. Exclusive-exclusive means text appended right after
        // a label does not join the link.
        fun link(label: String, action: () -> Unit) = builder.append(label, object : ClickableSpan() {
            override fun onClick(widget: View) = action()
        }, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(text).append(' ')
        link(firstLink, onFirstLink)
        builder.append(' ').append(middle).append(' ')
        link(secondLink, onSecondLink)
        view.text = builder
        // Without this movement method, taps never reach the ClickableSpans.
        view.movementMethod = LinkMovementMethod.getInstance()
    }
}
