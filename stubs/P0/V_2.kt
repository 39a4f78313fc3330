// Stand-in: Compose's TextStyle under the obfuscated name ComposableTermsLambda uses.
package P0

data class V_2(val fontSizeSp: Float, val bold: Boolean = false)
