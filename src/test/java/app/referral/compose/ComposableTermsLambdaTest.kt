package app.referral.compose

import P0.V_2
import Q.T_2
import T.m_2
import n0.v0_2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.obterel.android.R

@RunWith(RobolectricTestRunner::class)
class ComposableTermsLambdaTest {
    private val context = RuntimeEnvironment.getApplication()
    private val style = V_2(fontSizeSp = 14f)
    private val color = v0_2(0xFF212121)

    @Test
    fun drawsTheTermsInTheGivenStyleAndColourAndSkipsWhenUnchanged() {
        val first = m_2(context)
        ComposableTermsLambda.h(style, color, first, 0)
        assertEquals(listOf(T_2.Node(context.getString(R.string.only_last_order_threat), color, style)), first.emitted)

        val again = m_2(context, first.inputs)
        ComposableTermsLambda.h(style, color, again, 0x92)
        assertEquals(emptyList<Any>(), again.emitted)
    }
}
