/*
 * Callbacks PhoneNumberInput sends to whatever owns its PhoneInputState.
 */
package phoneinput

interface PhoneInputListener {
    /** Returns whether the input is taken. */
    fun onPhoneChanged(phone: String): Boolean

    fun onFocusChanged(isFocused: Boolean)
}
