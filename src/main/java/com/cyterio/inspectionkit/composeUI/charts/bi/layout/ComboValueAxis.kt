/*
 * Configures a value axis with an optional title and bounds, plus a number-to-text format
 * function.
 */
package com.cyterio.inspectionkit.composeUI.charts.bi.layout

data class ComboValueAxis(
    val show: Boolean,
    val title: String? = null,
    val min: Double? = null,
    val max: Double? = null,
    val format: (Double) -> String,
)
