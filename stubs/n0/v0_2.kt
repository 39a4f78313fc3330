// Stand-in: Compose's Color under the obfuscated name ComposableTermsLambda uses.
package n0

data class v0_2(private val packed: Long) {
    /** The packed colour value. */
    fun v(): Long = packed
}
