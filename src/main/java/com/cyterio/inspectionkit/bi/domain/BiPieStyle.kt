package com.cyterio.inspectionkit.bi.domain

/**
 * 饼图样式
 * @param innerRadius 内半径，可为空
 * @param showPercent 是否显示百分比
 */
data class BiPieStyle(
    val innerRadius: Double?,
    val showPercent: Boolean,
)
