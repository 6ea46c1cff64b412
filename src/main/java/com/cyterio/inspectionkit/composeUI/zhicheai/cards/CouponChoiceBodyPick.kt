/*
 * When invoked with a picked coupon, launches a coroutine that saves a "use" choice with the
 * coupon's id and a message built from its title.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import com.cyterio.inspectionkit.apdm.data.ApdmCouponCampaignSummaryDto
import com.cyterio.inspectionkit.composeUI.zhicheai.chat.AiChatActions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class CouponChoiceBodyPick(
    private val picked: ApdmCouponCampaignSummaryDto?,
    private val scope: CoroutineScope,
    private val saver: CouponChoiceSaver,
    private val chat: AiChatActions,
) : () -> Unit {
    override fun invoke() {
        // With nothing picked, the tap is ignored and no coroutine starts.
        val coupon = picked ?: return
        scope.launch {
            saver.save(chat, "use", coupon.id, "使用优惠券活动「${coupon.title}」")
        }
    }
}
