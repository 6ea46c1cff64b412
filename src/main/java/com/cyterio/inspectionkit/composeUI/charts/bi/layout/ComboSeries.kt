/*
 * Describes one series with its type, axis side, color string and nullable values.
 */
package com.cyterio.inspectionkit.composeUI.charts.bi.layout

data class ComboSeries(
    val key: String,
    val name: String? = null,
    val type: ComboSeriesType,
    val axis: ComboAxisSide,
    val color: String,
    val values: List<Double?>,
    val labels: List<String>? = null,
)
