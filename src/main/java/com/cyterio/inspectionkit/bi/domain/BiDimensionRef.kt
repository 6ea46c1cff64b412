package com.cyterio.inspectionkit.bi.domain

/**
 * 维度表达式 `DimensionRef`。
 */
data class BiDimensionRef(
    /** 字段引用 alias */
    val field: String,
    /** 时间粒度 */
    val grain: BiTimeGrain? = null,
    /** 分组定义 */
    val case: BiDimensionCase? = null,
    val key: String? = null,
    /** 展示名 */
    val label: String? = null,
)
