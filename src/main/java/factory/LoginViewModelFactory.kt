/*
 * A ViewModel factory that builds a LoginFromCartViewModel for any request.
 */
package factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import loginviewmodel.LoginFromCartViewModel

class LoginViewModelFactory @Inject constructor() : ViewModelProvider.Factory {
    /**
     * modelClass is ignored, so the cast holds only when LoginFromCartViewModel, or a supertype of
     * it, is asked for.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = LoginFromCartViewModel() as T
}
