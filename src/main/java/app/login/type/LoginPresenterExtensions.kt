/*
 * Adapts a LoginFromCartPresenter to PhoneInputListener by forwarding phone text changes and focus
 * changes to the presenter, returning its Boolean for phone changes.
 */
package app.login.type

import phoneinput.PhoneInputListener
import ru.obterel.android.feature.login.LoginFromCartPresenter

fun LoginFromCartPresenter.toPhoneInputListener(): PhoneInputListener =
    object : PhoneInputListener {
        override fun onPhoneChanged(phone: String): Boolean {
            return this@toPhoneInputListener.onPhoneChanged(phone = phone)
        }

        override fun onFocusChanged(isFocused: Boolean) {
            return this@toPhoneInputListener.onPhoneFocusChanged(isFocused = isFocused)
        }
    }
