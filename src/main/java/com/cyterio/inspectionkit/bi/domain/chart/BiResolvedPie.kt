package com.cyterio.inspectionkit.bi.domain.chart

/**
 * 饼图解析后的样式：`innerRadius` 内半径、`showPercent` 是否显示百分比标签。
 */
data class BiResolvedPie(
    val innerRadius: Double,
    val showPercent: Boolean,
)
