/*
 * Closes a detail view by setting the shared Boolean flag to false when invoked.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import androidx.compose.runtime.MutableState

internal class CouponCampaignBodyDetailClose(
    private val detail: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        detail.value = false
    }
}
