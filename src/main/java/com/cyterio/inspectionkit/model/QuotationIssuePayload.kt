/*
 * Immutable value describing one issue on a quotation: its inspection and severity codes, the
 * site, item and author it refers to, free-text findings, and its attached media.
 */
package com.cyterio.inspectionkit.model

/**
 * None of the Int codes are range-checked here. Only key and medias must be non-null; every other
 * text field may be absent.
 */
data class QuotationIssuePayload(
    val key: String, // 用于UI关联
    val title: String?, // 这里标题是人写的，不是自动生成的
    val inspectionType: Int, // 查看枚举 InspectionType，1 外部 2 内部
    val isCustomIssue: Boolean,
    val abnormalLevel: Int, // 查看枚举 AbnormalType
    val severityLevel: Int, // 查看枚举 AbnormalType.severityLevel
    val siteId: Int, // SiteBean.id
    val siteName:String?, // SiteBean.name
    val itemId: Int, // ItemBean.id
    val itemName: String?,
    val customIssueId: String?, // CustomIssueBean.id
    val maintenanceAdvice: String?,
    val authorId: Int,
    val authorName: String?,
    val inspectionResult: String?,
    val defectiveClass: String?,
    val remark: String?,
    val medias: List<QuotationIssueMediaPayload>
)
