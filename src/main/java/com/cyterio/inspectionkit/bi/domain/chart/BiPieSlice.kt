package com.cyterio.inspectionkit.bi.domain.chart

/** 饼图切片：键、名称、数值、标签与颜色。 */
data class BiPieSlice(
    val key: String,
    val name: String,
    val value: Double,
    val label: String,
    val color: String,
)
