/*
 * Identifiers for an organisation, store, order, task, report and flow; the non-null strings
 * default to empty, and three fields stay nullable.
 */
package com.cyterio.inspectionkit.composeUI.feed.model

data class TaskFlowFeedRefs(
    val orgId: Int = 0,
    val storeId: Int = 0,
    val orderNo: String = "",
    val taskNo: String = "",
    val reportNo: String = "",
    val serviceRecordNo: String? = null,
    val flowType: String = "",
    val flowId: String? = null,
    val flowName: String? = null
)
