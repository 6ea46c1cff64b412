/*
 * Holds the category labels and the line series for one line chart.
 */
package com.cyterio.inspectionkit.composeUI.charts

data class LineChartData(
    val labels: List<String>,
    val series: List<LineSeries>
)
