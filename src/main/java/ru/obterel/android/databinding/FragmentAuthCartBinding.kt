// View bindings for fragment_auth_cart and its included layouts, written by hand in the form that
// view binding generates, since nothing here generates them.
package ru.obterel.android.databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import ru.obterel.android.R

/**
 * Holds direct references to fragment_auth_cart's views, including the loading and error layouts
 * it includes, each wrapped in its own binding.
 */
class FragmentAuthCartBinding(
    val root: View,
    val scroll: ScrollView,
    val vScroll: LinearLayout,
    val clAnimationHolder: FrameLayout,
    val ivBack: TextView,
    val skipButton: TextView,
    val headerObterel: ImageView,
    val animationLogo: ImageView,
    val animationShimmer: View,
    val tvFromRegistrationTextTitle: TextView,
    val etLoginPhone: ComposeView,
    val sendConfirmationTextView: TextView,
    val rvAuthLogins: RecyclerView,
    val regPersonalCheckText: TextView,
    val shLoadingRoot: LayoutLoadingBinding,
    val illError: LayoutErrorBinding
) {
    companion object {
        /**
         * Every id below must exist in the view tree with a matching type. A missing one fails on
         * its non-null parameter, and a wrong type fails on the cast.
         */
        fun bind(view: View) = FragmentAuthCartBinding(
            view,
            view.findViewById(R.id.scroll),
            view.findViewById(R.id.vScroll),
            view.findViewById(R.id.clAnimationHolder),
            view.findViewById(R.id.ivBack),
            view.findViewById(R.id.skipButton),
            view.findViewById(R.id.headerObterel),
            view.findViewById(R.id.animationLogo),
            view.findViewById(R.id.animationShimmer),
            view.findViewById(R.id.tvFromRegistrationTextTitle),
            view.findViewById(R.id.etLoginPhone),
            view.findViewById(R.id.sendConfirmationTextView),
            view.findViewById(R.id.rvAuthLogins),
            view.findViewById(R.id.regPersonalCheckText),
            LayoutLoadingBinding(view.findViewById(R.id.shLoadingRoot)),
            LayoutErrorBinding(view.findViewById(R.id.illError))
        )
    }
}

class LayoutLoadingBinding(val root: FrameLayout)

class LayoutErrorBinding(val root: ComposeView)
