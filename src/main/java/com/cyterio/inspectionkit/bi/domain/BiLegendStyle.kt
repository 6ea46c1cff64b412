package com.cyterio.inspectionkit.bi.domain

/**
 * 图例样式
 * @param show 是否显示
 * @param position 图例在图表中的位置
 */
data class BiLegendStyle(
    val show: Boolean,
    val position: BiLegendPosition,
)
