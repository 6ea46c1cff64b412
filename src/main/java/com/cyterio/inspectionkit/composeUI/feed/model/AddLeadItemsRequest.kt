/*
 * Carries plan detail IDs as an Int list that may be empty or hold repeated values.
 */
package com.cyterio.inspectionkit.composeUI.feed.model

data class AddLeadItemsRequest(
    val planDetailIds: List<Int>
)
