/*
 * Marks one coupon campaign as tapped by passing its id to writeTapped, as ChoiceBodyComposed does
 * with the key "composed".
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.apdm.data.ApdmCouponCampaignSummaryDto

internal class ChoiceBodyPickCoupon(
    private val choice: ApdmCouponCampaignSummaryDto,
    private val tappedDelegate: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        writeTapped(tappedDelegate, choice.id)
    }
}
