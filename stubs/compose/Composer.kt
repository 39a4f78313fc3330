// Stand-in: the Compose runtime's composer, for ComposableTermsLambda, which passes it by hand; the
// real one reaches only @Composable code. It keeps the inputs it saw; one made from an earlier
// pass's inputs recomposes it: it tells changed inputs from unchanged ones and may skip. Emitted
// nodes are kept where the caller can read them.
package compose

import android.content.Context

class Composer(val context: Context, private val previous: List<Any?> = emptyList()) {
    val inputs = mutableListOf<Any?>()
    val emitted = mutableListOf<Any>()

    fun changed(value: Any?): Boolean {
        val index = inputs.size
        inputs += value
        return index >= previous.size || previous[index] != value
    }

    /** Whether it may skip: only a recomposition can. */
    val skipping: Boolean
        get() = previous.isNotEmpty()

    /** Skips the rest of the group, keeping what the earlier pass saw. */
    fun skipToGroupEnd() {
        inputs.addAll(previous.drop(inputs.size))
    }
}
