/*
 * Renders a horizontal grouped bar chart from a precomputed scale, plot bounds and series data
 * when invoked on a DrawScope. Grid lines and the zero axis are drawn first so bars paint over
 * them, then each category's name and bars, then value-axis tick labels and titles. zero is an x
 * pixel position, used both for the axis line and as the base of every bar.
 */
package com.cyterio.inspectionkit.composeUI.charts.bi

import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.TextMeasurer
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.ComboBarStyle
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.ComboCategoryAxis
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.ComboSeries
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.ComboValueAxis
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.ValueScale
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.horizontalBarPath

internal class BiHorizontalBarsChartDraw(
    private val gridLines: Boolean,
    private val scale: ValueScale,
    private val theme: BiChartTheme,
    private val top: Double,
    private val plotHeight: Double,
    private val zero: Double,
    private val categories: List<String>,
    private val valueAxis: ComboValueAxis,
    private val measurer: TextMeasurer,
    private val fontSize: Double,
    private val plotLeft: Double,
    private val plotWidth: Double,
    private val height: Double,
    private val categoryAxis: ComboCategoryAxis,
    private val band: Double,
    private val thickness: Double,
    private val names: List<String>,
    private val left: Double,
    private val seriesList: List<ComboSeries>,
    private val bar: ComboBarStyle,
    private val dataLabels: Boolean,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        if (gridLines) {
            // Grid lines use the same valueToX mapping as bars and tick labels, so all three line
            // up.
            for (tk in scale.ticks) {
                scope.drawBiLine(
                    theme.grid,
                    scale.valueToX(plotLeft, tk.toDouble()),
                    top,
                    scale.valueToX(plotLeft, tk.toDouble()),
                    top + plotHeight,
                    true,
                )
            }
        }
        scope.drawBiLine(theme.axisLine, zero, top, zero, top + plotHeight)

        for (ci in categories.indices) {
            // This is the top of the first bar in the band: with top 10, band 50, thickness 26 and
            // ci 1 it is 10 + 50 + 12 = 72.
            val centerY = top + band * ci + (band - thickness) / 2
            // names is indexed by category, so when non-empty it must be at least as long as
            // categories.
            if (names.isNotEmpty()) {
                scope.biText(
                    measurer,
                    names[ci],
                    left - 6,
                    top + band * (ci + 0.5) + fontSize * 0.35,
                    fontSize,
                    theme.axisText,
                    BiAnchor.End,
                )
            }

            seriesList.forEachIndexed { si, s ->
                val v = s.values.getOrNull(ci) ?: return@forEachIndexed
                val tipX = scale.valueToX(plotLeft, v)
                // Bars are 12 high on a 14 step, leaving a 2 pixel gap; in the example above,
                // series 1 sits at y 86.
                val barY = centerY + si * 14.0
                scope.drawPath(
                    biPath(horizontalBarPath(zero, tipX, barY, 12.0, bar.cornerRadius)),
                    biColor(s.color),
                )
                if (dataLabels) {
                    s.labels?.getOrNull(ci)?.takeIf { it.isNotEmpty() }?.let {
                        // Negative values extend left of zero, so their label is end-anchored 4
                        // left of the tip, and other labels start 4 right of it; barY + 6 is the
                        // bar's vertical middle.
                        val onLeft = v < 0
                        scope.biText(
                            measurer,
                            it,
                            if (onLeft) tipX - 4 else tipX + 4,
                            barY + 6 + fontSize * 0.35,
                            fontSize,
                            theme.label,
                            if (onLeft) BiAnchor.End else BiAnchor.Start,
                        )
                    }
                }
            }
        }

        if (valueAxis.show) {
            for (tk in scale.ticks) {
                // Tick labels sit one font height plus 4 below the plot, centred under their tick
                // position.
                scope.biText(
                    measurer,
                    valueAxis.format.invoke(tk.toDouble()),
                    scale.valueToX(plotLeft, tk.toDouble()),
                    top + plotHeight + fontSize + 4,
                    fontSize,
                    theme.axisText,
                    BiAnchor.Middle,
                )
            }
            valueAxis.title?.takeIf { it.isNotEmpty() }?.let {
                scope.biText(
                    measurer,
                    it,
                    plotLeft + plotWidth / 2,
                    height - 3,
                    fontSize,
                    theme.axisTitle,
                    BiAnchor.Middle,
                )
            }
        }
        if (categoryAxis.show) {
            categoryAxis.title?.takeIf { it.isNotEmpty() }?.let {
                // Placed near the left edge at the plot's vertical middle and rotated by -90
                // degrees.
                scope.biText(
                    measurer,
                    it,
                    fontSize * 0.8,
                    top + plotHeight / 2,
                    fontSize,
                    theme.axisTitle,
                    BiAnchor.Middle,
                    rotation = -90.0,
                )
            }
        }
    }
}
