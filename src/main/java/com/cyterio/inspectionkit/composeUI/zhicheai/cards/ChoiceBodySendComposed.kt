/*
 * Sends the composed coupon campaign choice, with the message built by composedCouponChoiceMessage
 * from the campaign title and the answer from composedCouponChoiceAnswer.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import com.cyterio.inspectionkit.apdm.data.ApdmComposedCouponCampaignDto
import com.cyterio.inspectionkit.composeUI.zhicheai.chat.AiChatActions

internal class ChoiceBodySendComposed(
    private val chat: AiChatActions,
    private val composed: ApdmComposedCouponCampaignDto,
) : () -> Unit {
    override fun invoke() {
        send(
            chat,
            composedCouponChoiceMessage(composed.title),
            composedCouponChoiceAnswer(),
        )
    }
}
