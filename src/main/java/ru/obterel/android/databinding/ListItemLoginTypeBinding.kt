// View binding for list_item_login_type, written by hand in the form that view binding generates.
package ru.obterel.android.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import ru.obterel.android.R
import ui.IconTextView

/**
 * Binds list_item_login_type, whose root view must be an IconTextView.
 */
class ListItemLoginTypeBinding(val root: IconTextView) {
    companion object {
        /**
         * With attachToParent true, inflate returns the parent rather than the item, and the cast
         * holds only if the parent is itself an IconTextView.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ListItemLoginTypeBinding(inflater.inflate(R.layout.list_item_login_type, parent, attachToParent) as IconTextView)
    }
}
