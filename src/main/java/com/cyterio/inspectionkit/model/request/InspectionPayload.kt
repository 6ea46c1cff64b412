package com.cyterio.inspectionkit.model.request

// Inspection submission payload models

data class InspectionPayload(
    val inspectionType: Int = 0, // 质检类型
    val commitId: String? = null, 
    val abnormalLevel: Int = 0,
    val severityLevel: Int = 0,
    val technicianId: String? = null,
    val technicianName: String? = null,
    val items: List<SiteItemPayload> = emptyList(),
    val flowId: String? = null,
    val customIssues: List<IssuePayload> = emptyList()
)
