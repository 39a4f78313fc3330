// Placeholder for the main, banners and delivery screens, which are not part of this app: it shows
// the screen's name.
package ru.obterel.android

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

class PlaceholderFragment : Fragment() {

    /**
     * The view is a centred TextView built in code, with no layout file.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        TextView(inflater.context).apply {
            // requireArguments throws unless the fragment was made through create.
            text = requireArguments().getString(ARG_NAME)
            gravity = Gravity.CENTER
            textSize = 32f
        }

    companion object {
        private const val ARG_NAME = "name"

        fun create(name: String) = PlaceholderFragment().apply { arguments = bundleOf(ARG_NAME to name) }
    }
}
