// Stand-in: Compose's Text under the obfuscated name ComposableTermsLambda calls. It emits a Node
// into the composer.
package Q

import P0.V_2
import T.m_2
import n0.v0_2

object T_2 {
    data class Node(val text: String, val color: v0_2, val style: V_2)

    fun a(text: String, color: v0_2, style: V_2, composer: m_2, changed: Int, changed1: Int, mask0: Int) {
        composer.emitted += Node(text, color, style)
    }
}
