package com.cyterio.inspectionkit.composeUI.charts.bi.layout

/** Polar geometry for a radar chart. */
data class RadarLayout(
    val cx: Double, val cy: Double, val radius: Double,
    val angles: List<Double>, val names: List<String>,
    val rings: List<Double>, val sharedMax: Double?, val maxOf: List<Double>,
)
