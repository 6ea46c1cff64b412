/*
 * Click handler that sends one fixed chat message asking to create a new coupon campaign.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import com.cyterio.inspectionkit.composeUI.zhicheai.chat.AiChatActions

internal class ChoiceBodyNewCampaign(private val chat: AiChatActions) : () -> Unit {
    override fun invoke() {
        send(chat, "新建一个优惠券活动")
    }
}
