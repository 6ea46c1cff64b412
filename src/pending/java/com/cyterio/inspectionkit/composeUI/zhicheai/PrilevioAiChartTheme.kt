package com.cyterio.inspectionkit.composeUI.zhicheai

import androidx.compose.ui.graphics.Color

/**
 * Colors for chart axes, grid lines, labels and the plot background.
 */
object PrilevioAiChartTheme {
    val AxisText = Color(0xFF94A3B8)
    val AxisTitle = Color(0xFF64748B)
    val AxisLine = Color(0xFFCBD5E1)
    val Grid = Color(0xFFE2E8F0)
    val Label = Color(0xFF475569)
    val Background = Color(0xFFFFFFFF)
}
