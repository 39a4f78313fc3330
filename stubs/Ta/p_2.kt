// Stand-in: Kotlin's four-argument function type under the obfuscated name ComposableTermsLambda
// implements.
package Ta

interface p_2 {
    fun h(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any
}
