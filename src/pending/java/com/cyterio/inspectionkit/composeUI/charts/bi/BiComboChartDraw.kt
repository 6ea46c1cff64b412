/*
 * Draws a combo chart with bars, areas and lines into a DrawScope. Layers go in a fixed order, so
 * later ones cover earlier ones: grid and baseline, value-axis ticks and titles, category labels,
 * bars, area fills, lines, point markers, then line data labels. The class is itself a (DrawScope)
 * -> Unit value. Every input comes from the constructor, and ComboLayout supplies the plot
 * rectangle, band width, label step, rotation and the left and right ValueScales. Bars and line
 * points share one x rule, the band center plot.left + band * (i + 0.5), so the series line up per
 * category.
 */
package com.cyterio.inspectionkit.composeUI.charts.bi

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.TextMeasurer
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.ComboAxisSide
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.ComboBarStyle
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.ComboCategoryAxis
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.ComboLayout
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.ComboLineStyle
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.ComboPlot
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.ComboSeries
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.ComboSeriesType
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.ComboValueAxis
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.Point
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.ValueScale
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.areaPath
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.barPath
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.labelInside
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.runPath
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.segmentsOf
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.textWidth
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/** 绘制组合图主体：网格/轴/刻度 → 柱（单列或层叠）→ 面积/折线 → 点 → 数据标签。 */
private class BiComboChartDraw(
    private val layout: ComboLayout,
    private val gridLines: Boolean,
    private val theme: BiChartTheme,
    private val y2Axis: ComboValueAxis?,
    private val xAxis: ComboCategoryAxis,
    private val measurer: TextMeasurer,
    private val height: Double,
    private val textSize: Double,
    private val series: List<ComboSeries>,
    private val stacked: Boolean,
    private val bar: ComboBarStyle,
    private val compactLabel: ((Double) -> String)?,
    private val yAxis: ComboValueAxis,
    private val line: ComboLineStyle,
    private val dataLabels: Boolean,
    private val width: Double,
) : (DrawScope) -> Unit {

    override fun invoke(biDpCanvas: DrawScope) {
        val plot = layout.plot
        val left = layout.left
        // The primary scale is the left one when present, otherwise the right one, and it decides
        // the grid and the baseline. With neither scale the grid is skipped and the baseline falls
        // back to the plot bottom.
        val primary = left ?: layout.right
        val plotBottom = plot.top + plot.height
        // The baseline sits at value 0, or at the scale minimum when that is above 0. For example,
        // min 20 puts the baseline at 20.
        val baselineY = primary?.let { plotY(layout, it, 0.0.coerceAtLeast(it.min)) } ?: plotBottom

        if (gridLines && primary != null) {
            primary.ticks.forEach { t ->
                val ty = plotY(layout, primary, t.toDouble())
                // There is one dashed line per tick of the primary scale only, even when a right
                // axis also has ticks.
                biDpCanvas.drawBiLine(theme.grid, plot.left, ty, plot.left + plot.width, ty, dash = true)
            }
        }
        // The baseline is drawn after the grid, so it covers a dashed grid line at the same y.
        biDpCanvas.drawBiLine(theme.axisLine, plot.left, baselineY, plot.left + plot.width, baselineY)

        left?.let { drawTicks(biDpCanvas, plot, it, yAxis, true) }
        // Right-side ticks appear only when both a right scale and y2Axis exist.
        layout.right?.let { r -> y2Axis?.let { drawTicks(biDpCanvas, plot, r, it, false) } }

        if (xAxis.show) {
            layout.labels.forEachIndexed { i, label ->
                if (i % layout.step != 0) return@forEachIndexed
                val cx = plot.left + layout.band * (i + 0.5)
                if (layout.rotate == 0) {
                    biDpCanvas.biText(measurer, label, cx, plotBottom + textSize + 3, textSize, theme.axisText, BiAnchor.Middle)
                } else {
                    biDpCanvas.biText(
                        measurer, label, cx + textSize * 0.35, plotBottom + 6, textSize, theme.axisText,
                        BiAnchor.End, rotation = -layout.rotate.toDouble(),
                    )
                }
            }
        }
        if (xAxis.show && !xAxis.title.isNullOrEmpty()) {
            // The x title sits 3 px above the bottom edge of the whole canvas, centered on the
            // plot rather than the canvas.
            biDpCanvas.biText(measurer, xAxis.title!!, plot.left + plot.width / 2, height - 3, textSize, theme.axisTitle, BiAnchor.Middle)
        }

        // 柱（单列或按序层叠）
        val cols = columnsOf(series, stacked)
        if (cols.isNotEmpty()) {
            // The group width is the band minus the bar gap fraction. For example, band 40 and gap
            // 0.25 give 30.
            val groupW = layout.band * (1 - bar.gap)
            val gap = 2.0
            // With 3 columns: (30 - 2 * 2) / 3 ≈ 8.67. The 1 px floor lets many columns spill past
            // the group width.
            val singleW = ((groupW - gap * (cols.size - 1)) / cols.size).coerceAtLeast(1.0)
            // Bar labels are queued here as lambdas and run only after every column is drawn, so
            // no later bar paints over a label.
            val stackLabels = mutableListOf<() -> Unit>()
            // This formatter is used only for stacked-segment labels; single bars print their raw
            // label strings.
            val fmtDefault = compactLabel ?: yAxis.format
            cols.forEachIndexed { ci, col ->
                layout.labels.indices.forEach { i ->
                    val gx = plot.left + layout.band * i + (layout.band - groupW) / 2
                    // Column ci is offset from the group's left edge by its index times width plus
                    // gap.
                    val x = gx + ci * (singleW + gap)
                    val cx2 = x + singleW / 2
                    // Bar labels follow the same step filter as the axis labels.
                    val show = dataLabels && i % layout.step == 0
                    when (col) {
                        is ComboColumn.Stack -> {
                            // Stacks are always measured on the left scale. Without one, nothing
                            // of this stack is drawn for the category.
                            val Lscale = layout.left ?: return@forEach
                            // 只有最后一个正值段画圆角
                            var lastPos = -1
                            // lastPos is the last series with a positive value at i, and only that
                            // segment gets rounded corners. If no value is positive it stays -1
                            // and no corner is rounded.
                            col.series.forEachIndexed { seg, s -> if ((s.values.getOrNull(i) ?: 0.0) > 0) lastPos = seg }
                            // Positive and negative values stack separately. For values 3, -2, 4,
                            // segments span 0→3, 0→-2 and 3→7.
                            var above = 0.0
                            var below = 0.0
                            col.series.forEachIndexed { seg, s ->
                                val v = s.values.getOrNull(i) ?: return@forEachIndexed
                                if (v == 0.0) return@forEachIndexed
                                val base = if (v >= 0) above else below
                                val top = base + v
                                if (v >= 0) above = top else below = top
                                val y0 = plotY(layout, Lscale, base)
                                val y1 = plotY(layout, Lscale, top)
                                biDpCanvas.drawPath(biPath(barPath(x, singleW, y0, y1, if (seg == lastPos) bar.cornerRadius else 0.0)), biColor(s.color))
                                val txt = if (show) labelInside(s.labels?.getOrNull(i), v, singleW, textSize, fmtDefault) else null
                                // A segment label is kept only when the segment is taller than
                                // textSize + 2 px. It is centered in the segment in BiDarkText.
                                if (txt != null && abs(y0 - y1) > textSize + 2) {
                                    stackLabels += {
                                        biDpCanvas.biText(measurer, txt, cx2, (y0 + y1) / 2, textSize, BiDarkText, BiAnchor.Middle)
                                    }
                                }
                            }
                        }
                        is ComboColumn.Single -> {
                            val s = col.series
                            // A single bar uses its series' axis side. A missing scale or a null
                            // value skips this category.
                            val scale = (if (s.axis == ComboAxisSide.Right) layout.right else layout.left) ?: return@forEach
                            val v = s.values.getOrNull(i) ?: return@forEach
                            // The bar base is 0 clamped into [min, max]. Min -10 and max 50 give
                            // 0; min 20 gives 20.
                            val y0 = plotY(layout, scale, min(max(0.0, scale.min), scale.max))
                            val y1 = plotY(layout, scale, v)
                            biDpCanvas.drawPath(biPath(barPath(x, singleW, y0, y1, bar.cornerRadius)), biColor(s.color))
                            val raw = s.labels?.getOrNull(i)
                            if (show && !raw.isNullOrEmpty()) {
                                // A label is kept if its width fits within step * band + 2 px, or
                                // always when there is only one column.
                                if (textWidth(raw, textSize) <= layout.step * layout.band + 2 || cols.size <= 1) {
                                    // Positive bars get the label 4 px above the top; negative
                                    // ones get it below the end by one text height plus 2.
                                    val ly = if (v >= 0) y1 - 4 else y1 + textSize + 2
                                    stackLabels += {
                                        biDpCanvas.biText(measurer, raw, cx2, ly, textSize, theme.label, BiAnchor.Middle)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Queued labels draw now, above all bars and below the area and line layers.
            stackLabels.forEach { it() }
        }

        // 面积 + 折线
        val lineSeries = series.filter { it.type != ComboSeriesType.Bar }
        if (lineSeries.isNotEmpty()) {
            // Traced keeps per-index points (null where the value is missing), the runs from
            // segmentsOf, and the base y used for area fills.
            class Traced(val entry: ComboSeries, val points: List<Point?>, val runs: List<List<Point>>, val base: Double)
            val items = lineSeries.mapNotNull { s ->
                val scale = (if (s.axis == ComboAxisSide.Right) layout.right else layout.left) ?: return@mapNotNull null
                val pts = s.values.mapIndexed { i, v -> v?.let { Point(plot.left + layout.band * (i + 0.5), plotY(layout, scale, it)) } }
                Traced(s, pts, segmentsOf(pts), plotY(layout, scale, min(max(0.0, scale.min), scale.max)))
            }
            // Markers are drawn only when the band is at least three line widths. For example,
            // width 2 needs band ≥ 6.
            val showPoints = line.showPoints && layout.band >= line.width * 3
            // 面积（最底层，半透明填充）
            items.forEach { r ->
                if (r.entry.type == ComboSeriesType.Area) {
                    // Each run of an Area series is filled at 0.18 alpha toward its base y. All
                    // fills are drawn before any line.
                    r.runs.forEach { run -> biDpCanvas.drawPath(biPath(areaPath(run, line.smooth, r.base)), biColor(r.entry.color).copy(alpha = 0.18f)) }
                }
            }
            // 折线
            items.forEach { r ->
                r.runs.forEach { run ->
                    biDpCanvas.drawPath(
                        biPath(runPath(run, line.smooth)),
                        biColor(r.entry.color),
                        style = Stroke(width = line.width.toFloat(), cap = StrokeCap.Round, join = StrokeJoin.Round),
                    )
                }
            }
            // 数据点
            items.forEach { r ->
                r.points.forEachIndexed { i, p ->
                    val isolated = r.points.getOrNull(i - 1) == null && r.points.getOrNull(i + 1) == null
                    // A point with no neighbor on either side still gets a marker even when
                    // showPoints is off, so a lone value stays visible.
                    if (p != null && (showPoints || isolated)) {
                        val c = Offset(p.x.toFloat(), p.y.toFloat())
                        // The radius is line width + 1.5. The background-filled disc hides the
                        // line under the marker before the colored ring (stroke at least 1.5) is
                        // drawn.
                        val rad = (line.width + 1.5).toFloat()
                        biDpCanvas.drawCircle(theme.background, rad, c)
                        biDpCanvas.drawCircle(biColor(r.entry.color), rad, c, style = Stroke(width = line.width.coerceAtLeast(1.5).toFloat()))
                    }
                }
            }
            if (dataLabels) {
                items.forEach { r ->
                    r.points.forEachIndexed { i, p ->
                        val raw = r.entry.labels?.getOrNull(i)
                        // Line labels use the same step filter and sit line.width + 5 px above the
                        // point.
                        if (p != null && !raw.isNullOrEmpty() && i % layout.step == 0) {
                            biDpCanvas.biText(measurer, raw, p.x, p.y - line.width - 5, textSize, theme.label, BiAnchor.Middle)
                        }
                    }
                }
            }
        }
    }

    /** 绘制一侧数值轴的刻度文字与竖排轴标题。 */
    private fun drawTicks(biDpCanvas: DrawScope, plot: ComboPlot, scale: ValueScale, axis: ComboValueAxis, left: Boolean) {
        // A hidden axis draws neither ticks nor title.
        if (!axis.show) return
        // Tick text sits 4 px outside the plot. It is end-anchored on the left so it grows away
        // from the plot, and start-anchored on the right.
        val tickX = if (left) plot.left - 4 else plot.left + plot.width + 4
        val midY = plot.top + plot.height / 2
        val inset = 0.8 * textSize
        // The title is inset 0.8 text heights from the canvas edge. The right side uses the full
        // canvas width, not the plot width.
        val titleX = if (left) inset else width - inset
        scale.ticks.forEach { n ->
            val value = n.toDouble()
            // Adding 0.35 textSize to the tick y roughly centers the text vertically on the tick.
            biDpCanvas.biText(
                measurer, axis.format(value), tickX, plotY(layout, scale, value) + 0.35 * textSize, textSize,
                theme.axisText, if (left) BiAnchor.End else BiAnchor.Start,
            )
        }
        val title = axis.title
        if (!title.isNullOrEmpty()) {
            // The left title is turned -90° and the right one +90°, so each faces the plot.
            val rotation = if (left) -90.0 else 90.0
            biDpCanvas.biText(measurer, title, titleX, midY, textSize, theme.axisTitle, BiAnchor.Middle, rotation = rotation)
        }
    }
}
