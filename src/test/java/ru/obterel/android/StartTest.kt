/*
 * Pins the chain of screens a fresh launch resumes: the start screen hosts the login flow, which
 * shows the login screen.
 */
package ru.obterel.android

import app.login.type.LoginFlowFragment
import app.start.StartFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.obterel.android.feature.login.LoginFromCartFragment

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun startReachesTheLoginScreenThroughTheLoginFlow() {
        // Compared by class, outermost first, so an extra resumed fragment anywhere in the tree
        // fails the test.
        val shown = launch().showing().map { it::class }
        assertEquals(listOf(StartFragment::class, LoginFlowFragment::class, LoginFromCartFragment::class), shown)
    }
}
