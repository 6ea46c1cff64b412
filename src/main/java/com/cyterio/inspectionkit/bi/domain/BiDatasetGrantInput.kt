package com.cyterio.inspectionkit.bi.domain

/** 数据集授权输入 */
data class BiDatasetGrantInput(
    val memberId: Long,
    val permission: BiDatasetPermission,
)
