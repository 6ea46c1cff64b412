package com.cyterio.inspectionkit.composeUI.charts.bi

import com.cyterio.inspectionkit.bi.domain.BiSeriesType

/**
 * 用于绘制图例时
 */
data class BiLegendItem(
    val name: String,
    val color: String,
    val type: BiSeriesType? = null,
    val note: String? = null,
)
