/*
 * Holds a rectangle as left, top, width and height doubles.
 */
package com.cyterio.inspectionkit.composeUI.charts.bi.layout

data class ComboPlot(val left: Double, val top: Double, val width: Double, val height: Double)
