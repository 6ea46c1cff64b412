/*
 * Bundles the chart size, categories, series, axis settings and label options into one immutable
 * value.
 */
package com.cyterio.inspectionkit.composeUI.charts.bi.layout

data class ComboLayoutInput(
    val width: Double,
    val height: Double,
    val categories: List<String>,
    val series: List<ComboSeries>,
    val stacked: Boolean,
    val xAxis: ComboCategoryAxis,
    val yAxis: ComboValueAxis,
    val y2Axis: ComboValueAxis? = null,
    val dataLabels: Boolean,
    val fontSize: Double,
)
