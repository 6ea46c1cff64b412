package com.cyterio.inspectionkit.composeUI.charts.bi.layout

/** A point of a chart in dp coordinates (y grows downward). */
data class Point(val x: Double, val y: Double)
