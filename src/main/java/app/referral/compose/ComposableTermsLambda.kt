package app.referral.compose

import K0.i_2
import P0.V_2
import Q.T_2
import T.m_2
import T.p_2
import n0.v0_2
import ru.obterel.android.R

internal object ComposableTermsLambda : Ta.p_2 {
    fun RenderContent(style: V_2, color: v0_2, composer: m_2, changed: Int) {
        var dirty = changed
        // Each argument has a slot in changed: style uses bits 0x6-0xE and color uses 0x30-0x70.
        // An empty slot is filled here, with 4 or 2 for style and 32 or 16 for color.
        if ((changed and 0x6) == 0) {
            dirty = dirty or (if (composer.T(style)) 4 else 2)
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.d(color.v())) 32 else 16)
        }
        // 0x93 keeps bits 0x1, 0x2, 0x10 and 0x80. The check passes only when 0x2, 0x10 and 0x80
        // are set and 0x1 is clear.
        if ((dirty and 0x93) == 146 && composer.j()) {
            composer.L()
        } else {
            if (p_2.M()) {
                p_2.U(385966624, dirty, -1, "ru.obterel.android.feature.burger.referral.ComposableSingletons\$PromotionalTermsThreatFriendDialogKt.lambda$385966624.<anonymous> (PromotionalTermsThreatFriendDialog.kt:82)")
            }
            T_2.a(
                text = i_2.a(R.string.only_last_order_threat, composer, 6),
                color = color,
                style = style,
                composer = composer,
                changed = dirty shl 3 and 0x380,
                changed1 = dirty shl 18 and 0x380000,
                mask0 = 65530
            )
            if (p_2.M()) {
                p_2.T()
            }
        }
    }

    override fun h(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any {
        RenderContent(p1 as V_2, (p2 as v0_2), p3 as m_2, (p4 as Int))
        return Unit
    }
}
