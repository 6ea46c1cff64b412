/*
 * Sets the shared detail state to null, so any composable reading it sees no selected campaign
 * summary.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.apdm.data.ApdmCouponCampaignSummaryDto

/** Closes the open choice detail. */
internal class ClearChoiceDetail(private val detail: MutableState<ApdmCouponCampaignSummaryDto?>) : () -> Unit {
    override fun invoke() {
        detail.value = null
    }
}
