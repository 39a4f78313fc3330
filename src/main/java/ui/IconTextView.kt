/*
 * A TextView whose only addition sets a start icon from a drawable resource.
 */
package ui

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.annotation.DrawableRes

/** A text view with an icon at its start. */
class IconTextView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    /**
     * The other three sides get 0, which clears them. Start follows layout direction.
     */
    fun setStartIconDrawable(@DrawableRes icon: Int) = setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0)
}
