package com.cyterio.inspectionkit.bi.domain

/** AI 询问式修改预览。 */
data class BiDashboardChangesWidgetPayload(
    val changeSetId: String,
)
