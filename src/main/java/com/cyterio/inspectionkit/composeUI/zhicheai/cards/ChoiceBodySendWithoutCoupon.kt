/*
 * Sends a fixed message to send directly without a coupon, with a "which" answer filled by
 * ChoiceBodyNoneAnswer.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import com.cyterio.inspectionkit.composeUI.zhicheai.chat.AiChatActions

internal class ChoiceBodySendWithoutCoupon(private val chat: AiChatActions) : () -> Unit {
    override fun invoke() {
        send(
            chat,
            "不带优惠券，直接发送",
            answer("which", ChoiceBodyNoneAnswer),
        )
    }
}
