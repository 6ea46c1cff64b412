/*
 * Callback bound to one coupon: invoking it stores that coupon in the shared detail state,
 * replacing whichever coupon was there before.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.apdm.data.ApdmCouponCampaignSummaryDto

internal class CouponChoiceBodyItemDetail(
    private val coupon: ApdmCouponCampaignSummaryDto,
    private val detail: MutableState<ApdmCouponCampaignSummaryDto?>,
) : () -> Unit {
    override fun invoke() {
        detail.value = coupon
    }
}
