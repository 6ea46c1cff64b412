package com.cyterio.inspectionkit.bi.domain

/** Uploaded 数据集字段说明 */
data class BiDatasetColumn(
    val key: String,
    val label: String,
    val sourceHeader: String,
    val type: BiFieldType,
    val role: BiDatasetColumnRole,
    val defaultAgg: BiAggregation? = null,
    val format: BiDisplayFormat? = null,
    val conformedKey: BiConformedKey? = null,
)
