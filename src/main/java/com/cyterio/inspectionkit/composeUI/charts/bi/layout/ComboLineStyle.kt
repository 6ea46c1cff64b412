/*
 * Groups three line options: a width and two on/off flags.
 */
package com.cyterio.inspectionkit.composeUI.charts.bi.layout

data class ComboLineStyle(
    val width: Double,
    val smooth: Boolean,
    val showPoints: Boolean,
)
