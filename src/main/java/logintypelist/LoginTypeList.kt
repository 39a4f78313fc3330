/*
 * A full-screen Compose error layout. It is centred on white, with a 24 dp margin, and shows the
 * common error message above a rounded button that calls onSelect. Nothing is drawn while there is
 * no error. The error itself only decides visibility, because the message is fixed.
 */
package logintypelist

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.obterel.android.R

/** The error layout shown when the login types fail to load; its button runs onSelect. */
@Composable
fun LoginTypeList(state: Throwable?, onSelect: () -> Unit) {
    // A null error emits nothing, so whatever lies beneath this composable stays visible and
    // clickable.
    if (state == null) return
    Column(
        Modifier.fillMaxSize().background(Color.White).padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        BasicText(stringResource(R.string.common_error_text), style = TextStyle(fontSize = 18.sp))
        // Modifier order shapes the button. The top padding comes before the background, so the 16
        // dp gap stays outside the fill. The clickable wraps the inner 24 by 12 dp padding, so the
        // whole filled area takes taps, not just the text.
        BasicText(
            stringResource(R.string.back),
            Modifier.padding(top = 16.dp)
                .background(colorResource(R.color.primary), RoundedCornerShape(8.dp))
                .clickable(onClick = onSelect)
                .padding(horizontal = 24.dp, vertical = 12.dp),
            style = TextStyle(color = Color.White, fontSize = 18.sp)
        )
    }
}
