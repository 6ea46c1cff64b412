package com.cyterio.inspectionkit.composeUI.charts.bi

import androidx.compose.ui.graphics.Color

/** 图表主题配色与字号 */
data class BiChartTheme(
    val axisText: Color = Color(0xFF94A3B8),
    val axisTitle: Color = Color(0xFF64748B),
    val axisLine: Color = Color(0xFFCBD5E1),
    val grid: Color = Color(0xFFE2E8F0),
    val label: Color = Color(0xFF475569),
    val background: Color = Color(0xFFFFFFFF),
    val fontSize: Double,
)
