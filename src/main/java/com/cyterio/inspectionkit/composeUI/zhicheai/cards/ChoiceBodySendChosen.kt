/*
 * Sends the selected coupon campaign as a chat message, with an answer built by
 * ChoiceBodyOfferAnswer under "which".
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import com.cyterio.inspectionkit.apdm.data.ApdmCouponCampaignSummaryDto
import com.cyterio.inspectionkit.composeUI.zhicheai.chat.AiChatActions

internal class ChoiceBodySendChosen(
    private val chosen: ApdmCouponCampaignSummaryDto?,
    private val chat: AiChatActions,
) : () -> Unit {
    override fun invoke() {
        val it = chosen
        // When no campaign is chosen, the click sends nothing.
        if (it != null) {
            // A title of Spring gives the message 使用优惠券活动「Spring」.
            send(
                chat,
                "使用优惠券活动「" + it.title + "」",
                answer("which", ChoiceBodyOfferAnswer(it)),
            )
        }
    }
}
