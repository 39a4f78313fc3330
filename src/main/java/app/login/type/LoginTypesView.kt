/*
 * Declares the login-type screen's view commands under Moxy strategies. The type list is kept and
 * replayed as the latest state, while opening phone login and showing an error run once and are
 * not replayed on re-attach.
 */
package app.login.type

import auth.LoginType
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ui.ViewCallbacks
import ui.ViewContract
import ui.ViewState

interface LoginTypesView : MvpView, ViewState, ViewContract, ViewCallbacks {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showLoginTypes(types: List<UiLoginTypeModel>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showPhoneLogin(phone: String, type: LoginType)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showLoginError()
}
