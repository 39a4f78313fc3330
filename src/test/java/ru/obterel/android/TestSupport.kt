/*
 * Test helpers shared by the Robolectric tests. They launch the activity, drain the main looper,
 * list resumed fragments and drive Compose views through their semantics tree. Most of them throw
 * when what they look for is absent or ambiguous, so a test fails at the step that went wrong.
 */
package ru.obterel.android

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Starts MainActivity as the launcher would and lets it settle. */
fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

/**
 * Runs every task queued on the paused main looper. Tests call it after actions whose fragment
 * transactions or posts would otherwise not have run yet.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Every resumed fragment, outermost first. */
fun FragmentActivity.showing(): List<Fragment> {
    // Depth first, each fragment before its children. Only resumed fragments and their subtrees
    // are visited.
    fun below(fragments: List<Fragment>): List<Fragment> =
        fragments.filter { it.isResumed }.flatMap { listOf(it) + below(it.childFragmentManager.fragments) }
    return below(supportFragmentManager.fragments)
}

/**
 * single() throws when no resumed fragment of that type exists, or when more than one does.
 */
inline fun <reified T : Fragment> FragmentActivity.screen(): T = showing().filterIsInstance<T>().single()

fun ComposeView.nodes(): List<SemanticsNode> {
    // A flat list in tree order, starting with the root.
    fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)
    // Assumes the ComposeView's first child is its composition root, which implements
    // ViewRootForTest.
    return all((getChildAt(0) as ViewRootForTest).semanticsOwner.rootSemanticsNode)
}

/** Clicks the Compose node that shows the label. */
fun ComposeView.click(label: String) = nodes()
    .first { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true }
    .config[SemanticsActions.OnClick].action!!.invoke()

/** Types into the Compose text field. */
fun ComposeView.type(text: String) = nodes()
    .first { SemanticsActions.SetText in it.config }
    .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))

/**
 * The cast fails if the test application is not App.
 */
val app: App get() = RuntimeEnvironment.getApplication() as App
