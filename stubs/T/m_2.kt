// Stand-in: the Compose runtime's composer under the obfuscated name ComposableTermsLambda calls.
// It keeps the inputs it saw; one made from an earlier pass's inputs recomposes it: it tells changed
// inputs from unchanged ones and may skip. Emitted nodes are kept where the caller can read them.
package T

import android.content.Context

class m_2(val context: Context, private val previous: List<Any?> = emptyList()) {
    val inputs = mutableListOf<Any?>()
    val emitted = mutableListOf<Any>()

    private fun changed(value: Any?): Boolean {
        val index = inputs.size
        inputs += value
        return index >= previous.size || previous[index] != value
    }

    fun T(value: Any?): Boolean = changed(value)

    fun d(value: Long): Boolean = changed(value)

    /** Whether it may skip: only a recomposition can. */
    fun j(): Boolean = previous.isNotEmpty()

    /** Skips the rest of the group, keeping what the earlier pass saw. */
    fun L() {
        inputs.addAll(previous.drop(inputs.size))
    }
}
