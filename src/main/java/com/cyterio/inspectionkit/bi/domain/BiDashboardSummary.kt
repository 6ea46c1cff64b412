package com.cyterio.inspectionkit.bi.domain

/** 列表条目——用于仪表盘清单。 */
data class BiDashboardSummary(
    val id: String,
    val name: String,
    val description: String?,
    val visibility: BiDashboardVisibility?,
    val ownerMemberId: Long,
    val ownerName: String?,
    val isDefault: Boolean,
    val revision: Int,
    val permission: BiDashboardPermission,
    val updatedAt: String,
    val cardCount: Int,
    /** 调用主体身份（可选）。 */
    val subjectMemberId: Long? = null,
    val subjectName: String? = null,
    val subjectRole: BiSubjectRole? = null,
)
