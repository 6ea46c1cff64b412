/*
 * Holds two side captions, the pyramid rows and a shared maximum value.
 */
package com.cyterio.inspectionkit.composeUI.charts

internal data class PyramidChartData(
    val leftLabel: String,
    val rightLabel: String,
    val items: List<PyramidItem>,
    val maxValue: Float
)
