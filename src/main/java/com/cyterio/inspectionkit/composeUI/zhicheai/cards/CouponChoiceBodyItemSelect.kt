/*
 * Callback bound to one coupon: invoking it writes the coupon's id into the shared selection
 * state, replacing any earlier selected id.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.apdm.data.ApdmCouponCampaignSummaryDto

internal class CouponChoiceBodyItemSelect(
    private val coupon: ApdmCouponCampaignSummaryDto,
    private val selected: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        selected.value = coupon.id
    }
}
