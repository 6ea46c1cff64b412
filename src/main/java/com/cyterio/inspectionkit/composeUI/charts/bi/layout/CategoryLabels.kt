/*
 * Category-axis label texts with the rotation and step values used for their layout.
 */
package com.cyterio.inspectionkit.composeUI.charts.bi.layout

internal data class CategoryLabels(
    val rotate: Int,
    val step: Int,
    val labels: List<String>
)
