package com.cyterio.inspectionkit.composeUI.charts.bi.layout

/** A single funnel trapezoid. */
data class FunnelRow(
    val topWidth: Double, val bottomWidth: Double, val y: Double,
    val name: String, val valueInside: Boolean, val valueX: Double,
    val value: String, val step: String?, val overall: String?,
)
