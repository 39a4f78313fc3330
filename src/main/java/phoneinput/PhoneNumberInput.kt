/*
 * A Compose phone field with a fixed +7 prefix and a frame coloured by state. It holds no state of
 * its own. It shows what PhoneInputState holds and passes every edit and focus change to the
 * listener. The text it shows changes only when the owner puts new state in.
 */
package phoneinput

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.obterel.android.R

/** The phone's ten digits after +7, whether the field has focus, and whether it is flagged. */
data class PhoneInputState(val phone: String = "", val isFocused: Boolean = false, val isError: Boolean = false)

@Composable
fun PhoneNumberInput(state: PhoneInputState, listener: PhoneInputListener, modifier: Modifier = Modifier) {
    /**
     * Error takes priority over focus. A focused field that is flagged is framed in the error
     * colour, and an unfocused, unflagged one is gray.
     */
    val frame = when {
        state.isError -> colorResource(R.color.error)
        state.isFocused -> colorResource(R.color.primary)
        else -> Color.Gray
    }
    val style = TextStyle(fontSize = 20.sp)
    Row(
        modifier.border(2.dp, frame, RoundedCornerShape(8.dp)).padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The prefix is separate text, so the field's value and state.phone hold only the digits
        // after it.
        BasicText("+7 ", style = style)
        // The field shows only state.phone. A rejected edit leaves the state alone, so the old
        // text stays; typing "a" after "912" still shows "912". The listener's Boolean result is
        // not used here.
        BasicTextField(
            value = state.phone,
            onValueChange = { listener.onPhoneChanged(it) },
            modifier = Modifier.weight(1f).onFocusChanged { listener.onFocusChanged(it.isFocused) },
            textStyle = style,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
            singleLine = true
        )
    }
}
