/*
 * Holds the radar axis names, the radar series and a shared maximum value.
 */
package com.cyterio.inspectionkit.composeUI.charts

internal data class RadarChartData(
    val axes: List<String>,
    val series: List<RadarSeries>,
    val maxValue: Float
)
