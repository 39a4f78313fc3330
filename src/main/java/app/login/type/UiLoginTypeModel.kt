/*
 * Pairs a LoginType with a mutable selected flag for list display.
 */
package app.login.type

import auth.LoginType

data class UiLoginTypeModel(val data: LoginType, var selected: Boolean)
