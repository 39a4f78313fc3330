/*
 * Keeps the login screen's current error in Compose state. bindBack turns a navigation action into
 * one that also clears it.
 */
package loginviewmodel

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

/** Holds the error that the login screen's error layout shows; null shows none. */
class LoginFromCartViewModel : ViewModel() {
    private val error = mutableStateOf<Throwable?>(null)

    fun setError(throwable: Throwable?) {
        error.value = throwable
    }

    /**
     * This is the same state object that setError writes, so composables reading its value
     * recompose when the error changes.
     */
    fun state(): State<Throwable?> = error
}

/** The error layout's action: clears the error, then goes back. */
fun LoginFromCartViewModel.bindBack(back: () -> Unit): () -> Unit = {
    setError(null)
    back()
}
