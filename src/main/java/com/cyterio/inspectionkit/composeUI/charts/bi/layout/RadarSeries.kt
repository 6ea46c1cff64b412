package com.cyterio.inspectionkit.composeUI.charts.bi.layout

/** One data series of a radar chart. */
data class RadarSeries(
    val key: String,
    val color: String,
    val values: List<Double>,
    val labels: List<String?>? = null,
)
