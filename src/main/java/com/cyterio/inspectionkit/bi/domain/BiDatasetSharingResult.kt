package com.cyterio.inspectionkit.bi.domain

/** 分享方式写入的结果。 */
data class BiDatasetSharingResult(
    val applied: Boolean,
    /** 是否放大暴露面。 */
    val widens: Boolean,
    val audience: BiDatasetAudience,
    val dataset: BiUploadedDatasetView,
    val grants: List<BiDatasetGrantView>,
)
