/*
 * Handles a load-more tap on the coupon choice list in two stages. The first tap only expands the
 * list. Later taps fetch the page at the next cursor through couponChoiceBodyLoad, which is given
 * the result, coupon list and selection states to update. The loadingMore flag prevents
 * overlapping fetches and is reset in finally, whether the fetch succeeds, fails or is cancelled.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.apdm.data.ApdmCouponCampaignSummaryDto
import com.cyterio.inspectionkit.apdm.data.ApdmCouponChoicesResultDto
import com.cyterio.inspectionkit.apdm.data.ApdmRepository
import com.cyterio.inspectionkit.composeUI.message.widgets.ApdmCampaignVersionRef
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class CouponChoiceBodyLoadMore(
    private val next: String?,
    private val scope: CoroutineScope,
    private val expanded: MutableState<Boolean>,
    private val loadingMore: MutableState<Boolean>,
    private val repository: ApdmRepository,
    private val campaign: ApdmCampaignVersionRef?,
    private val result: MutableState<ApdmCouponChoicesResultDto?>,
    private val coupons: MutableState<List<ApdmCouponCampaignSummaryDto>>,
    private val selected: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        // A collapsed list is expanded without loading, so the first tap never starts a fetch.
        if (!expanded.value) {
            expanded.value = true
        } else if (next != null && !loadingMore.value) {
            loadingMore.value = true
            scope.launch {
                try {
                    couponChoiceBodyLoad(repository, campaign, result, coupons, selected, cursor = next)
                } catch (cause: CancellationException) {
                    throw cause
                } catch (cause: Throwable) {
                    logError("APDM coupon choices page failed", cause)
                } finally {
                    loadingMore.value = false
                }
            }
        }
    }
}
