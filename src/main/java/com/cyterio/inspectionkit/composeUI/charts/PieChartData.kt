/*
 * Holds pie slices, a stored total, a donut flag and optional center text.
 */
package com.cyterio.inspectionkit.composeUI.charts

internal data class PieChartData(
    val items: List<PieSlice>,
    val total: Float,
    val donut: Boolean,
    val centerText: String?
)
