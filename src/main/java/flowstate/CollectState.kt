/*
 * Exposes a StateFlow to composables as State, so readers recompose whenever its value changes.
 */
package flowstate

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import kotlinx.coroutines.flow.StateFlow

@Composable
fun <T> StateFlow<T>.collectState(): State<T> = collectAsState()
