package com.cyterio.inspectionkit.composeUI.charts

import androidx.compose.ui.graphics.Color

/** One bar series: a value per category label. */
internal data class BarSeries(
    val name: String,
    val values: List<Float>,
    val color: Color
)

/** Parsed bar chart: category labels, series, stacking, and one colour per category for a single series. */
internal data class BarChartData(
    val labels: List<String>,
    val series: List<BarSeries>,
    val stacked: Boolean,
    val categoryColors: List<Color>
)
