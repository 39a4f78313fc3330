/*
 * Draws a single text line from a string resource with a caller-given style and color, as a
 * composable lambda taking four untyped arguments. invoke casts those arguments and passes them to
 * RenderContent. RenderContent works out which inputs changed, skips the group when nothing did,
 * and otherwise draws Text inside optional trace events.
 */
package app.referral.compose

import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import compose.Composer
import compose.Text
import compose.stringResource
import ru.obterel.android.R

internal object ComposableTermsLambda : Function4<Any?, Any?, Any?, Any?, Any> {
    fun RenderContent(style: TextStyle, color: Color, composer: Composer, changed: Int) {
        var dirty = changed
        // When the caller has not set the style bits, the composer is asked: 4 means changed and 2
        // means same. Color is handled the same way below, giving 32 or 16.
        if ((changed and 0x6) == 0) {
            dirty = dirty or (if (composer.changed(style)) 4 else 2)
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(color.value)) 32 else 16)
        }
        // Skips only when the masked value is 146 (128+16+2): style same, color same, bit 128 set
        // and bit 1 clear, and the composer also allows skipping.
        if ((dirty and 0x93) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(385966624, dirty, -1, "ru.obterel.android.feature.burger.referral.ComposableSingletons\$PromotionalTermsThreatFriendDialogKt.lambda$385966624.<anonymous> (PromotionalTermsThreatFriendDialog.kt:82)")
            }
            // The color bits move up 3 into Text's first mask, so a same color of 16 becomes 128.
            // The style bits move up 18 into the second mask, so a same style of 2 becomes 524288.
            Text(
                text = stringResource(R.string.only_last_order_threat, composer, 6),
                color = color,
                style = style,
                composer = composer,
                changed = dirty shl 3 and 0x380,
                changed1 = dirty shl 18 and 0x380000,
                mask0 = 65530
            )
            // Closes the trace event opened above, under the same tracing check.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any {
        // Arguments of the wrong type make the cast throw a ClassCastException.
        RenderContent(p1 as TextStyle, p2 as Color, p3 as Composer, p4 as Int)
        return Unit
    }
}
