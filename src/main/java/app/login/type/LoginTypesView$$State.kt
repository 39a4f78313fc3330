/*
 * Records each view call as a Moxy command whose strategy decides whether it is kept, so a view
 * that attaches later gets it replayed. Every override sends its call through command, tagged with
 * the method name. The two strategies used split the calls in two. One kind is state kept per tag,
 * which covers list, error and shimmer. The other is a one-time event, which covers phone login
 * and login error.
 */
package app.login.type

import auth.LoginType
import kotlin.reflect.KClass
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategy

/**
 * Written by hand in the form moxy-compiler gives: each call becomes a command kept by its
 * strategy and replayed to a view that attaches later.
 */
class `LoginTypesView$$State` : MvpViewState<LoginTypesView>(), LoginTypesView {

    /**
     * Order matters here. beforeApply lets the strategy store the command, for example replacing
     * an earlier one with the same tag. afterApply runs only after the call has reached the views,
     * which is when a one-execution command is dropped.
     */
    private fun command(tag: String, strategy: KClass<out StateStrategy>, call: (LoginTypesView) -> Unit) {
        val command = object : ViewCommand<LoginTypesView>(tag, strategy.java) {
            override fun apply(view: LoginTypesView) = call(view)
        }
        viewCommands.beforeApply(command)
        // With no view attached, the command only waits in the queue, and it reaches the view on
        // attach.
        if (hasNotView()) return
        views.forEach(call)
        viewCommands.afterApply(command)
    }

    override fun showLoginTypes(types: List<UiLoginTypeModel>) =
        command("showLoginTypes", AddToEndSingleStrategy::class) { it.showLoginTypes(types) }

    override fun showPhoneLogin(phone: String, type: LoginType) =
        command("showPhoneLogin", OneExecutionStateStrategy::class) { it.showPhoneLogin(phone, type) }

    override fun showLoginError() =
        command("showLoginError", OneExecutionStateStrategy::class) { it.showLoginError() }

    override fun onError(throwable: Throwable?) =
        command("onError", AddToEndSingleStrategy::class) { it.onError(throwable) }

    override fun setShimmerVisible(isVisible: Boolean) =
        command("setShimmerVisible", AddToEndSingleStrategy::class) { it.setShimmerVisible(isVisible) }
}
