/*
 * Used as a plain callback, it clears the shared detail state to null, so no coupon campaign
 * remains open in detail.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.apdm.data.ApdmCouponCampaignSummaryDto

internal class CouponChoiceBodyDetailClear(
    private val detail: MutableState<ApdmCouponCampaignSummaryDto?>,
) : () -> Unit {
    override fun invoke() {
        detail.value = null
    }
}
