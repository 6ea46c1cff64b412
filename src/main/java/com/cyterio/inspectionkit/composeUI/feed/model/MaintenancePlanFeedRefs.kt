/*
 * Groups the identifiers for a maintenance plan feed item. Every field has a default, so callers
 * can name any subset.
 */
package com.cyterio.inspectionkit.composeUI.feed.model

data class MaintenancePlanFeedRefs(
    val orgId: Int = 0,
    val storeId: Int = 0,
    val planId: Int = 0,
    val planNo: String = "",
    val planDetailId: Int = 0,
    val sourceSaId: Int? = null,
    val orderNo: String = "",
    val taskNo: String = "",
    val serviceRecordId: String? = null
)
