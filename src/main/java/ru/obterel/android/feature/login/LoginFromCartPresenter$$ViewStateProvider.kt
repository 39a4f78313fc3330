/*
 * Supplies the view state Moxy uses for LoginFromCartPresenter.
 */
package ru.obterel.android.feature.login

import app.login.type.`LoginTypesView$$State`
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/** Written by hand in the form moxy-compiler gives; Moxy finds it by name. */
class `LoginFromCartPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Each call returns a new view state with no commands in it.
     */
    override fun getViewState(): MvpViewState<*> = `LoginTypesView$$State`()
}
