/*
 * Stores this coupon campaign as the detail by passing it and the nullable detail state to
 * writeDetail.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.apdm.data.ApdmCouponCampaignSummaryDto

internal class ChoiceBodyShowDetail(
    private val choice: ApdmCouponCampaignSummaryDto,
    private val detailDelegate: MutableState<ApdmCouponCampaignSummaryDto?>,
) : () -> Unit {
    override fun invoke() {
        writeDetail(detailDelegate, choice)
    }
}
