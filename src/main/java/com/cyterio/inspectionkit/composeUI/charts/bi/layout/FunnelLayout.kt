/*
 * Holds six double measurements and a list of FunnelRow entries.
 */
package com.cyterio.inspectionkit.composeUI.charts.bi.layout

data class FunnelLayout(
    val height: Double,
    val band: Double,
    val shapeHeight: Double,
    val center: Double,
    val nameX: Double,
    val ratesX: Double,
    val rows: List<FunnelRow>,
)
