package ru.obterel.android

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Starts MainActivity as the launcher would and lets it settle. */
fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Every resumed fragment, outermost first. */
fun FragmentActivity.showing(): List<Fragment> {
    fun below(fragments: List<Fragment>): List<Fragment> =
        fragments.filter { it.isResumed }.flatMap { listOf(it) + below(it.childFragmentManager.fragments) }
    return below(supportFragmentManager.fragments)
}

inline fun <reified T : Fragment> FragmentActivity.screen(): T = showing().filterIsInstance<T>().single()
