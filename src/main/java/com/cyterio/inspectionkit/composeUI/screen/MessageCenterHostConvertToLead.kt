/*
 * Turns a list of plan-detail ids into a lead conversion on the feed thread detail view model,
 * which is handed onOpenLead, wrapped, as its completion callback.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.composeUI.feed.viewmodel.FeedThreadDetailViewModel

/** 将方案明细转为线索，完成后打开该线索。 */
internal class MessageCenterHostConvertToLead(
    private val feedThreadDetailViewModel: FeedThreadDetailViewModel,
    private val onOpenLead: (String) -> Unit,
) : Function1<List<Int>, Unit> {
    override fun invoke(planDetailIds: List<Int>) {
        feedThreadDetailViewModel.convertPlanDetailsToLead(planDetailIds, MessageCenterHostOpenConvertedLead(onOpenLead))
    }
}
