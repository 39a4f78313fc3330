/*
 * The first screen the app opens: it replaces itself with the login flow once.
 */
package ru.obterel.android.feature.launch

import android.os.Bundle
import android.view.View
import app.login.type.LoginFlowFragment
import com.github.terrakok.cicerone.androidx.FragmentScreen
import ru.obterel.android.R
import ui.BaseFragment

/** The launch screen: it hands over to the login flow. */
class LaunchFragment : BaseFragment() {

    override val layout: Int
        get() = R.layout.fragment_launch

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Posted, since the enclosing fragment manager is still running the transaction that
        // created this screen.
        if (savedInstanceState == null) view.post {
            // Replacing, rather than pushing, means back from the login flow does not return here.
            parentRouter().replaceScreen(FragmentScreen {
                LoginFlowFragment.newInstance(
                    "main",
                    showNavBar = false,
                    canSkip = true,
                    sourceScreen = LaunchFragment::class.java.canonicalName!!
                )
            })
        }
    }
}
