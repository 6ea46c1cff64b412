/*
 * Corner radius and gap for combo chart bars, both as Doubles.
 */
package com.cyterio.inspectionkit.composeUI.charts.bi.layout

data class ComboBarStyle(
    val cornerRadius: Double,
    val gap: Double
)
