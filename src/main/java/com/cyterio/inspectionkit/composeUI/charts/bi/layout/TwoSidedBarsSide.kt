/*
 * Holds one side's bar data: key, name, color, nullable values, optional labels.
 */
package com.cyterio.inspectionkit.composeUI.charts.bi.layout

data class TwoSidedBarsSide(
    val key: String,
    val name: String,
    val color: String,
    val values: List<Double?>,
    val labels: List<String?>? = null,
)
