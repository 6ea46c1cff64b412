package com.cyterio.inspectionkit.composeUI.charts.bi

/** One category's hit area of a chart, in dp (x, y = top-left corner). */
data class BiCategoryBand(val x: Double, val y: Double, val width: Double, val height: Double)
