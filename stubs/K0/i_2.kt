// Stand-in: Compose's stringResource under the obfuscated name ComposableTermsLambda calls.
package K0

import T.m_2

object i_2 {
    fun a(id: Int, composer: m_2, changed: Int): String = composer.context.getString(id)
}
