/*
 * Checks ComposableTermsLambda against compose.Composer. A first pass emits one text node holding
 * the terms string in the given style and colour. A second pass, seeded with the first pass's
 * inputs and given the same style and colour, emits nothing.
 */
package app.referral.compose

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import compose.Composer
import compose.TextNode
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.obterel.android.R

@RunWith(RobolectricTestRunner::class)
class ComposableTermsLambdaTest {
    private val context = RuntimeEnvironment.getApplication()
    private val style = TextStyle(fontSize = 14.sp)
    private val color = Color(0xFF212121)

    @Test
    fun drawsTheTermsInTheGivenStyleAndColourAndSkipsWhenUnchanged() {
        val first = Composer(context)
        ComposableTermsLambda(style, color, first, 0)
        // A fresh composer has no earlier inputs, so every argument counts as changed and the text
        // is drawn.
        assertEquals(listOf(TextNode(context.getString(R.string.only_last_order_threat), color, style)), first.emitted)

        // Seeding with the recorded inputs makes this a recomposition, where skipping is true and
        // unchanged arguments let the lambda skip.
        val again = Composer(context, first.inputs)
        ComposableTermsLambda(style, color, again, 0x92)
        assertEquals(emptyList<Any>(), again.emitted)
    }
}
