/*
 * Computed combo chart layout: plot, band size, optional left and right value scales, and the same
 * rotate, step and labels fields as CategoryLabels.
 */
package com.cyterio.inspectionkit.composeUI.charts.bi.layout

data class ComboLayout(
    val plot: ComboPlot,
    val band: Double,
    val left: ValueScale?,
    val right: ValueScale?,
    val rotate: Int,
    val step: Int,
    val labels: List<String>
)
