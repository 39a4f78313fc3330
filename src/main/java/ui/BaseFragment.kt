/*
 * Base class for the app's screens and flows. It inflates a layout, and while a ComponentOwner
 * fragment is resumed it attaches a navigator that places child screens in that fragment's own
 * container. Components and routers are found by walking up the parent-fragment chain to the
 * nearest ComponentOwner, falling back to the application's component. Back pressed at the root of
 * a nested flow goes to the enclosing flow's router.
 */
package ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.github.terrakok.cicerone.Router
import com.github.terrakok.cicerone.androidx.AppNavigator
import di.AppComponent
import di.ComponentOwner
import moxy.MvpAppCompatFragment
import ru.obterel.android.App
import ru.obterel.android.R
import tracking.AnalyticsUtility

open class BaseFragment : MvpAppCompatFragment() {

    /** The layout this screen inflates; a flow gets a plain container for its screens. */
    open val layout: Int
        get() = R.layout.fragment_container

    /**
     * Created directly, not injected, so each fragment has its own instance, and all of them write
     * to the same log tag.
     */
    protected val analytics by lazy { AnalyticsUtility() }

    /**
     * Set only through setNavBarFlag; subclasses can read it but not assign it.
     */
    protected var isNavBarVisible = false
        private set

    // A flow that has no screen left to go back to exits through its parent's router; the
    // outermost one closes the activity.
    private val navigator by lazy {
        // Child screens go into R.id.container through the child fragment manager, so each flow
        // keeps its stack inside its own view.
        object : AppNavigator(requireActivity(), R.id.container, childFragmentManager) {
            override fun activityBack() {
                if (parentOwner() != null) parentRouter().exit() else super.activityBack()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layout, container, false)

    /**
     * The navigator is attached only between resume and pause, so only a resumed owner takes
     * navigation commands. A fragment that is not a ComponentOwner attaches nothing.
     */
    override fun onResume() {
        super.onResume()
        (this as? ComponentOwner<*>)?.holder?.setNavigator(navigator)
        // Runs after the navigator is attached.
        onResumeSetup()
    }

    override fun onPause() {
        (this as? ComponentOwner<*>)?.holder?.removeNavigator()
        // Detached before super.onPause, so no command reaches this navigator once pausing has
        // begun.
        super.onPause()
    }

    open fun onResumeSetup() {}

    open fun onTouchEvent(event: MotionEvent) {}

    /**
     * requireContext throws while the fragment is detached, and the cast fails unless the
     * application is App.
     */
    fun componentDependencies(): AppComponent = (requireContext().applicationContext as App).appComponent

    /** The component of the nearest enclosing ComponentOwner, or the app's outside any. */
    fun parentComponent(): Any = parentOwner()?.component ?: componentDependencies()

    /** The component of that class held by this fragment or the nearest enclosing owner. */
    fun <T> component(type: Class<T>): T = owners(this).map { it.component }.filterIsInstance(type).first()

    /**
     * Throws IllegalStateException with this message when no ancestor fragment is a
     * ComponentOwner.
     */
    fun parentRouter(): Router = checkNotNull(parentOwner()) { "no enclosing flow" }.router

    /** Where child screens post their results. */
    fun resultFragmentManager(): FragmentManager = childFragmentManager

    fun setNavBarFlag(isVisible: Boolean) {
        isNavBarVisible = isVisible
    }

    fun showToast(@StringRes text: Int) = Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show()

    /**
     * Starts at the parent fragment, so this fragment is skipped even when it is an owner, unlike
     * in component(). Gives null when no ancestor is an owner.
     */
    private fun parentOwner() = owners(parentFragment).firstOrNull()

    /**
     * A lazy walk up the parentFragment links until null, keeping only ComponentOwners, nearest
     * first. component() takes the first match of its class and throws NoSuchElementException when
     * none matches.
     */
    private fun owners(from: Fragment?) =
        generateSequence(from) { it.parentFragment }.filterIsInstance<ComponentOwner<*>>()
}
