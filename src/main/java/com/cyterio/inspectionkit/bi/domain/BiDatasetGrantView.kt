package com.cyterio.inspectionkit.bi.domain

/** 一个成员的独立专项授权。 */
data class BiDatasetGrantView(
    val memberId: Long,
    val permission: BiDatasetPermission,
    val memberName: String?,
    val createdBy: Long,
    val createdAt: String,
)
