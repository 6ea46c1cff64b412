/*
 * Body for markPlanDetailsRead, sent by Gson as a planDetailIds array.
 */
package com.cyterio.inspectionkit.composeUI.feed.network

data class FeedMarkPlanDetailsReadRequest(
    val planDetailIds: List<Int>
)
