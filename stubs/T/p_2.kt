// Stand-in: Compose's composition tracing under the obfuscated name ComposableTermsLambda calls.
// Tracing is off here.
package T

object p_2 {
    fun M(): Boolean = false
    fun U(key: Int, dirty1: Int, dirty2: Int, info: String) {}
    fun T() {}
}
