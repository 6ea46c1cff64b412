package com.cyterio.inspectionkit.bi.domain

/** 数据集可加入范围。 */
data class BiDatasetAudience(
    val everyone: Boolean,
    val members: List<BiDatasetAudienceMember>,
)
