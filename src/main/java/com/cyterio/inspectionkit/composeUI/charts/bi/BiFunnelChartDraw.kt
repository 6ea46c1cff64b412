/*
 * Paints a funnel chart from a precomputed FunnelLayout when invoked on a DrawScope, pairing each
 * layout row with the stage at the same index, so stages needs at least as many entries as
 * layout.rows. For each row it draws the name, a trapezoid in the stage colour, an optional value
 * label and up to two rate labels in the rates column. All of a row's text is aligned to a
 * baseline taken from the row's band slot.
 */
package com.cyterio.inspectionkit.composeUI.charts.bi

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.TextMeasurer
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.FunnelLayout
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.FunnelStage

internal class BiFunnelChartDraw(
    private val layout: FunnelLayout,
    private val stages: List<FunnelStage>,
    private val band: Double,
    private val fontSize: Double,
    private val measurer: TextMeasurer,
    private val theme: BiChartTheme,
    private val showValues: Boolean,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        val cx = layout.center
        for (i in layout.rows.indices) {
            val row = layout.rows[i]
            val stage = stages[i]
            // Text is centred in a band-tall slot, independent of row.y: with band 40 and fontSize
            // 12, row 2 gives rowCy 100 and textY 104.2, the 0.35 factor lowering the baseline so
            // glyphs appear centred.
            val rowCy = i * band + band / 2
            val textY = rowCy + fontSize * 0.35
            scope.biText(measurer, row.name, layout.nameX, textY, fontSize, theme.axisTitle)
            val tw = row.topWidth
            val bw = row.bottomWidth
            // A zero top width skips the trapezoid, but the name and labels are still drawn.
            if (tw != 0.0) {
                scope.drawPath(
                    biPolygon(
                        listOf(
                            (cx - tw / 2) to row.y,
                            (cx + tw / 2) to row.y,
                            (cx + bw / 2) to (row.y + layout.shapeHeight),
                            (cx - bw / 2) to (row.y + layout.shapeHeight),
                        ),
                    ),
                    biColor(stage.color),
                )
            }
            if (showValues) {
                // A value inside the shape is centred on it in white; otherwise it starts at
                // valueX in the label colour.
                scope.biText(
                    measurer,
                    row.value,
                    if (row.valueInside) cx else row.valueX,
                    textY,
                    fontSize,
                    if (row.valueInside) Color.White else theme.label,
                    anchor = if (row.valueInside) BiAnchor.Middle else BiAnchor.Start,
                    bold = true,
                )
            }
            row.step?.let {
                scope.biText(
                    measurer,
                    it,
                    layout.ratesX,
                    // Move the step rate up when the overall rate is drawn below it
                    if (row.overall != null) rowCy - fontSize * 0.2 else textY,
                    fontSize,
                    theme.label,
                    bold = true,
                )
            }
            row.overall?.let {
                scope.biText(
                    measurer,
                    it,
                    layout.ratesX,
                    rowCy + fontSize * 1.05,
                    fontSize,
                    theme.axisText,
                )
            }
        }
    }
}
