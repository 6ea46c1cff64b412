package com.cyterio.inspectionkit.bi.domain

/** 数据集字段结构。 */
data class BiDatasetSchema(
    /** 字段目录。 */
    val columns: List<BiDatasetColumn>,
    /** 主时间字段；null 表示无时间字段。 */
    val primaryTime: String? = null,
    /** 数据集描述。 */
    val description: String,
)
