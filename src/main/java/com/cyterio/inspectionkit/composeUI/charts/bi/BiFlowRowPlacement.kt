/*
 * Places rows that are already measured, from the top down. heights needs one entry per row, h is
 * the gap between items in a row and v is the gap between rows.
 */
package com.cyterio.inspectionkit.composeUI.charts.bi

import androidx.compose.ui.layout.Placeable

/** Places the rows of the flow row, each item vertically centred in its row. */
@Suppress("FunctionName")
internal class BiFlowRowPlacement(
    private val rows: List<List<Placeable>>,
    private val center: Boolean,
    private val width: Int,
    private val h: Int,
    private val heights: List<Int>,
    private val v: Int,
) : (Placeable.PlacementScope) -> Unit {

    override fun invoke(layout: Placeable.PlacementScope) {
        var y = 0
        for (r in rows.indices) {
            val row = rows[r]
            // A row holds one gap fewer than it has items. For example, widths 30 and 40 with h=8
            // give 78.
            val rowW = row.sumOf { it.width } + h * (row.size - 1)
            // When centring, a row wider than the layout starts at x=0 rather than at a negative
            // offset.
            var x = if (center) ((width - rowW) / 2).coerceAtLeast(0) else 0
            for (p in row) {
                with(layout) { p.placeRelative(x, y + (heights[r] - p.height) / 2) }
                x += p.width + h
            }
            y += heights[r] + v
        }
    }
}
