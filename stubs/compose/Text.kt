// Stand-in: Compose's stringResource and Text as ComposableTermsLambda calls them, with the stand-in
// composer passed by hand. Text emits a TextNode into the composer.
package compose

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

data class TextNode(val text: String, val color: Color, val style: TextStyle)

fun stringResource(id: Int, composer: Composer, changed: Int): String = composer.context.getString(id)

fun Text(text: String, color: Color, style: TextStyle, composer: Composer, changed: Int, changed1: Int, mask0: Int) {
    /**
     * Always emits; the real Text uses the change flags to skip.
     */
    composer.emitted += TextNode(text, color, style)
}
