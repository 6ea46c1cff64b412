package com.cyterio.inspectionkit.composeUI.charts.bi

import com.cyterio.inspectionkit.composeUI.charts.bi.layout.ComboSeries
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.Point

/** trace 定义：数据点 + 连续折线段 + 基线。 */
class Traced(
    val entry: ComboSeries,
    val points: List<Point>,
    val runs: List<List<Point>>,
    val base: Double,
)
