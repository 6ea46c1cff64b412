/*
 * Draws five kinds of BI chart on a Compose Canvas: combo bars with lines and areas, horizontal
 * bars, two-sided bars, radar and funnel. The combo, two-sided, radar and funnel charts get their
 * geometry from a layout function that is cached with remember and keyed on the inputs that shape
 * it. The horizontal-bar chart computes its geometry inline. All drawing runs inside biDpCanvas,
 * using Double coordinates that are converted to Float at each draw call. Charts wrapped in a Box
 * also overlay a BiCategoryTooltip, whose bands map a pointer region to a category index and whose
 * row builder turns that index into tooltip rows.
 */
package com.cyterio.inspectionkit.composeUI.charts.bi

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyterio.inspectionkit.composeUI.charts.bi.layout.ComboAxisSide
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.ComboBarStyle
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.ComboCategoryAxis
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.ComboLayout
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.ComboLayoutInput
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.ComboLineStyle
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.ComboSeries
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.ComboSeriesType
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.ComboValueAxis
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.FunnelStage
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.RadarSeries
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.TwoSidedBarsSide
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.ValueScale
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.TwoSidedLayout
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.RadarLayout
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.FunnelLayout
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.comboLayout
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.fitText
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.funnelLayout
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.isStacked
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.radarLayout
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.textWidth
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.twoSidedLayout
import com.cyterio.inspectionkit.composeUI.charts.bi.layout.valueScale

import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

/* BI 图表（combo / 横向条 / 两侧条 / 雷达 / 漏斗）的 Compose 绘制；几何计算在 BiChartLayout.kt。 */

private const val kAreaOpacity = 0.18f
/**
 * Space between adjacent columns inside one combo category, subtracted once per gap when column
 * width is computed and added once per column index when bars are placed.
 */
private const val kComboBarGap = 2.0
private const val kHBarGap = 2.0
/**
 * Every horizontal bar is this tall, so with kHBarGap three series make a group 3*12 + 2*2 = 40
 * high.
 */
private const val kHBarThickness = 12.0
/**
 * Dash pattern of 3 on and 3 off, applied only when drawBiLine is called with dashed = true; the
 * grid lines use it.
 */
private val kDash = PathEffect.dashPathEffect(floatArrayOf(3f, 3f))

// The drawing below reads the theme and layouts under these names.
private val BiChartTheme.textColor get() = label
private val BiChartTheme.gridColor get() = grid
private val BiChartTheme.axisColor get() = axisLine
/**
 * When the layout has no left scale, this falls back to a 0..1 scale with no ticks spanning the
 * plot height. The tick loops then draw nothing, but values still map.
 */
private val ComboLayout.yScale: ValueScale get() = left ?: ValueScale(0.0, 1.0, emptyList(), plot.height)
/**
 * A null right scale makes every right-axis series fall back to the left scale in the combo
 * drawing.
 */
private val ComboLayout.y2Scale: ValueScale? get() = right
private val ComboLayout.xLabels: List<String> get() = labels
private val TwoSidedLayout.leftStart get() = leftAxis
private val TwoSidedLayout.rightStart get() = rightAxis
/**
 * The left and right bars read the same scale, so equal values give equal bar lengths on both
 * sides.
 */
private val TwoSidedLayout.leftScale get() = scale
private val TwoSidedLayout.rightScale get() = scale
private val RadarLayout.spokes get() = names
/**
 * Prefers the shared maximum, then the largest per-series maximum, and finally 0 when both are
 * missing.
 */
private val RadarLayout.max: Double get() = sharedMax ?: maxOf.maxOrNull() ?: 0.0
/**
 * One width per funnel row, taken from that row's topWidth; the funnel draws each stage as a
 * rectangle of this width.
 */
private val FunnelLayout.widths get() = rows.map { it.topWidth }
private val FunnelLayout.centerX get() = center

/**
 * Draws a 1-pixel line between two Double points; dashed lines use the shared kDash effect.
 */
internal fun DrawScope.drawBiLine(color: Color, x1: Double, y1: Double, x2: Double, y2: Double, dashed: Boolean = false) {
    drawLine(color, Offset(x1.toFloat(), y1.toFloat()), Offset(x2.toFloat(), y2.toFloat()), strokeWidth = 1f,
        pathEffect = if (dashed) kDash else null)
}

/**
 * Flips the scale's offset into canvas y, measured down from the plot bottom. For example,
 * plot.top 10, height 100 and toY 25 give 10 + 100 - 25 = 85.
 */
internal fun plotY(layout: ComboLayout, scale: ValueScale, value: Double): Double =
    layout.plot.top + layout.plot.height - scale.toY(value)

// 堆叠的柱系列合成一列，其余柱系列各占一列
private fun columnsOf(series: List<ComboSeries>, stacked: Boolean): List<ComboColumn> {
    val bars = series.filter { it.type == ComboSeriesType.Bar }
    val stackedBars = bars.filter { isStacked(it, stacked) }
    val singles = bars.filter { !isStacked(it, stacked) }
    // The stacked column always comes first, so stacked bars sit leftmost in each category. For
    // example, stacked A and B plus unstacked C give [Stack(A, B), Single(C)], which is two
    // columns.
    return (if (stackedBars.isNotEmpty()) listOf<ComboColumn>(ComboColumn.Stack(stackedBars)) else emptyList()) +
        singles.map { ComboColumn.Single(it) }
}

/**
 * Renders the combo chart in a fixed order: grid, left and right tick labels, x baseline, category
 * labels, then bars and finally line or area series. Later layers paint over earlier ones. The
 * category tooltip is overlaid on top of everything.
 */
@Composable
internal fun BiComboChart(
    width: Double, height: Double,
    categories: List<String>, series: List<ComboSeries>, stacked: Boolean,
    xAxis: ComboCategoryAxis, yAxis: ComboValueAxis, y2Axis: ComboValueAxis?,
    gridLines: Boolean, dataLabels: Boolean, compactLabel: ((Double) -> String)?,
    line: ComboLineStyle, bar: ComboBarStyle, theme: BiChartTheme,
) {
    val measurer = rememberTextMeasurer()
    val f = theme.fontSize
    // The layout is recomputed only when one of these keys changes. Line and bar styles, gridLines
    // and compactLabel are not keys because comboLayout never receives them.
    val lay = remember(width, height, categories, series, stacked, xAxis, yAxis, y2Axis, dataLabels, f) {
        comboLayout(ComboLayoutInput(width, height, categories, series, stacked, xAxis, yAxis, y2Axis, dataLabels, f))
    }
    val bands = remember(categories, lay, height) {
        // Each band covers one category's width, from the plot top down to the full chart height,
        // so pointer positions over the x labels also count as that category.
        categories.indices.map { BiCategoryBand(lay.plot.left + lay.band * it, lay.plot.top, lay.band, height - lay.plot.top) }
    }
    Box(Modifier.size(width.dp, height.dp)) {
        Canvas(Modifier.size(width.dp, height.dp)) {
            biDpCanvas {
                val textStyle = TextStyle(color = theme.textColor, fontSize = f.sp)
                val plot = lay.plot
                val plotRight = plot.left + plot.width
                val plotBottom = plot.top + plot.height
                val yScale = lay.yScale
                val y2Scale = lay.y2Scale
                if (gridLines) {
                    for (t in yScale.ticks) {
                        val y = plotY(lay, yScale, t)
                        drawBiLine(theme.gridColor, plot.left, y, plotRight, y, dashed = true)
                    }
                }
                if (yAxis.show) {
                    for (t in yScale.ticks) {
                        val text = yAxis.format(t)
                        drawText(measurer, text,
                            Offset((plot.left - textWidth(text, f) - 4).toFloat(), (plotY(lay, yScale, t) - f / 2).toFloat()),
                            textStyle)
                    }
                }
                // Right-side tick labels need both the axis config and a right scale; either one
                // alone draws nothing.
                if (y2Axis != null && y2Scale != null && y2Axis.show) {
                    for (t in y2Scale.ticks) {
                        drawText(measurer, y2Axis.format(t),
                            Offset((plotRight + 4).toFloat(), (plotY(lay, y2Scale, t) - f / 2).toFloat()), textStyle)
                    }
                }
                drawBiLine(theme.axisColor, plot.left, plotBottom, plotRight, plotBottom)
                if (xAxis.show) {
                    lay.xLabels.forEachIndexed { i, text ->
                        val cx = plot.left + lay.band * (i + 0.5)
                        drawText(measurer, text,
                            Offset((cx - textWidth(text, f) / 2).toFloat(), (plotBottom + 4).toFloat()), textStyle)
                    }
                }
                // Bars loop up to the longest series length. Shorter series are skipped at missing
                // indices through getOrNull.
                val count = series.maxOfOrNull { it.values.size } ?: 0
                // 柱：每个类目内各列并排，堆叠列内正负值分别累加
                val columns = columnsOf(series, stacked)
                if (columns.isNotEmpty()) {
                    val inner = lay.band * (1 - bar.gap)
                    // For example, band 60 and bar.gap 0.2 give inner 48. With two columns, colW =
                    // (48 - 2) / 2 = 23.
                    val colW = (inner - kComboBarGap * (columns.size - 1)) / columns.size
                    columns.forEachIndexed { ci, col ->
                        val members = when (col) {
                            is ComboColumn.Stack -> col.series
                            is ComboColumn.Single -> listOf(col.series)
                        }
                        for (i in 0 until count) {
                            // The x position is the band start, plus half the unused band margin,
                            // plus this column's offset. Continuing the example, category 1 and
                            // column 1 start at plot.left + 60 + 6 + 25.
                            val x = plot.left + lay.band * i + (lay.band - inner) / 2 + ci * (colW + kComboBarGap)
                            // These are running tops for positive and negative values, reset for
                            // each category and column. Values 3, -2 and 4 stack as 0→3, then
                            // 0→-2, then 3→7.
                            var pos = 0.0
                            var neg = 0.0
                            for (s in members) {
                                val v = s.values.getOrNull(i) ?: continue
                                // A series uses the right scale and formatter only if it asks for
                                // the right side and both the right axis and right scale exist.
                                // Otherwise it uses the left ones.
                                val right = s.axis == ComboAxisSide.Right && y2Axis != null && y2Scale != null
                                val scale = if (right && y2Scale != null) y2Scale else yScale
                                val axis = if (right && y2Axis != null) y2Axis else yAxis
                                val base = if (v >= 0) pos else neg
                                val end = base + v
                                if (v >= 0) pos = end else neg = end
                                val y0 = plotY(lay, scale, base)
                                val y1 = plotY(lay, scale, end)
                                // Taking min(y0, y1) as the top and the absolute difference as the
                                // height lets negative segments hang below their base.
                                drawRect(biColor(s.color), Offset(x.toFloat(), min(y0, y1).toFloat()),
                                    Size(colW.toFloat(), abs(y1 - y0).toFloat()))
                                if (dataLabels) {
                                    // Label precedence is explicit label, then compactLabel, then
                                    // the axis format. The text sits f + 2 above the segment's top
                                    // edge.
                                    val text = s.labels?.getOrNull(i) ?: compactLabel?.invoke(v) ?: axis.format(v)
                                    drawText(measurer, text,
                                        Offset((x + colW / 2 - textWidth(text, f) / 2).toFloat(), (min(y0, y1) - f - 2).toFloat()),
                                        textStyle)
                                }
                            }
                        }
                    }
                }
                // Lines and areas are drawn after all bars, so they overlay them.
                for (s in series) {
                    if (s.type == ComboSeriesType.Bar) continue
                    val right = s.axis == ComboAxisSide.Right && y2Axis != null && y2Scale != null
                    val scale = if (right && y2Scale != null) y2Scale else yScale
                    val axis = if (right && y2Axis != null) y2Axis else yAxis
                    val color = biColor(s.color)
                    // Null values are dropped, so the polyline joins the neighbours on either side
                    // of a gap directly.
                    val points = s.values.mapIndexedNotNull { i, v ->
                        v?.let { Offset((plot.left + lay.band * (i + 0.5)).toFloat(), plotY(lay, scale, it).toFloat()) }
                    }
                    // An area needs at least two points. Its polygon starts on the baseline at the
                    // first x, follows the points, and drops back to the baseline at the last x.
                    // The 18% fill is drawn before the line stroke.
                    if (s.type == ComboSeriesType.Area && points.size > 1) {
                        val path = Path().apply {
                            moveTo(points.first().x, plotBottom.toFloat())
                            points.forEach { lineTo(it.x, it.y) }
                            lineTo(points.last().x, plotBottom.toFloat())
                            close()
                        }
                        drawPath(path, color.copy(alpha = kAreaOpacity))
                    }
                    points.zipWithNext { a, b ->
                        drawBiLine(color, a.x.toDouble(), a.y.toDouble(), b.x.toDouble(), b.y.toDouble())
                    }
                    if (dataLabels) {
                        // Labels iterate the raw values, not the filtered points, so index i stays
                        // aligned with categories and with s.labels.
                        s.values.forEachIndexed { i, v ->
                            if (v != null) {
                                val text = s.labels?.getOrNull(i) ?: compactLabel?.invoke(v) ?: axis.format(v)
                                val cx = plot.left + lay.band * (i + 0.5)
                                drawText(measurer, text,
                                    Offset((cx - textWidth(text, f) / 2).toFloat(), (plotY(lay, scale, v) - f - 4).toFloat()),
                                    textStyle)
                            }
                        }
                    }
                }
            }
        }
        // Tooltip rows skip series that have no value at i. The formatter here checks only y2Axis,
        // not the right scale, and it never uses compactLabel.
        BiCategoryTooltip(width, height, bands, categories, { i ->
            series.mapNotNull { s ->
                val v = s.values.getOrNull(i) ?: return@mapNotNull null
                val ax = if (s.axis == ComboAxisSide.Right && y2Axis != null) y2Axis else yAxis
                BiCategoryTooltipRow(s.color, s.name, s.labels?.getOrNull(i) ?: ax.format(v))
            }
        }, theme)
    }
}

/**
 * Returns the chart height for a horizontal-bar chart: category bands plus room for the value axis
 * plus 4. For example, 4 categories, 2 series, gap 0.2 and font 12 with an axis title give band
 * (24 + 2) / 0.8 = 32.5, axis 8 + 12 + 18 = 38, and ceil(130 + 38 + 4) = 172. Zero series are
 * treated as one.
 */
internal fun horizontalBarsHeight(
    categories: Int, seriesCount: Int, valueAxis: ComboValueAxis, bar: ComboBarStyle, fontSize: Double,
): Double {
    val sCount = max(seriesCount, 1)
    val band = (sCount * kHBarThickness + (sCount - 1) * kHBarGap) / (1 - bar.gap)
    val axisH = if (valueAxis.show) {
        8 + fontSize + (if (!valueAxis.title.isNullOrEmpty()) fontSize + 6 else 0.0)
    } else 4.0
    return ceil(band * categories + axisH + 4)
}

/**
 * Lays out horizontal bars inline: category labels on the left, an optional margin for negative
 * data labels, then a plot whose width comes from a two-pass value scale. The Box uses the height
 * from horizontalBarsHeight, so the canvas and tooltip match what callers size for.
 */
@Composable
internal fun BiHorizontalBarsChart(
    width: Double,
    categories: List<String>, series: List<ComboSeries>,
    categoryAxis: ComboCategoryAxis, valueAxis: ComboValueAxis,
    gridLines: Boolean, dataLabels: Boolean, bar: ComboBarStyle, theme: BiChartTheme,
) {
    val measurer = rememberTextMeasurer()
    val f = theme.fontSize
    val height = horizontalBarsHeight(categories.size, series.size, valueAxis, bar, f)
    val sCount = maxOf(series.size, 1)
    val groupH = sCount * kHBarThickness + (sCount - 1) * kHBarGap
    // This repeats the band formula in horizontalBarsHeight. Both must stay in step, or the drawn
    // bars will no longer fit the reported height.
    val band = groupH / (1 - bar.gap)
    // 类目标签区 = 最长标签（每个标签最多占宽度的 30%）+ 标题行。
    val labels = if (!categoryAxis.show) emptyList() else categories.map { fitText(it, width * 0.3, f) }
    // The width is the widest fitted label plus 8. When labels are hidden or there are no
    // categories it is 2.
    val labelW = labels.maxOfOrNull { textWidth(it, f) }?.plus(8) ?: 2.0
    val categoryTitleH = if (categoryAxis.show && !categoryAxis.title.isNullOrEmpty()) f + 6 else 0.0
    val categoryAxisLeft = labelW + categoryTitleH
    val vals = series.flatMap { it.values.filterNotNull() }
    // Only explicit labels are measured, because the bar loop draws only non-empty explicit
    // labels. The widest one plus 6 is reserved.
    val dataLabelW = if (dataLabels) {
        max(0.0, series.flatMap { it.labels ?: emptyList() }
            .maxOfOrNull { l -> if (l.isNullOrEmpty()) 0.0 else textWidth(l, f) } ?: 0.0) + 6
    } else 0.0
    val hasNegative = vals.any { it < 0 }
    // Labels of negative bars are drawn to the left of the bar end, so that room is added before
    // the plot only when some value is negative.
    val reservedForNegativeLabel = if (hasNegative) dataLabelW else 0.0
    val plotLeft = categoryAxisLeft + reservedForNegativeLabel
    val plotH = categories.size * band
    // 两遍 scale：先用 100 宽度的占位刻度度量轴标签宽度，再按实际绘图宽度重算。
    val s0 = valueScale(vals, 100.0, valueAxis.min, valueAxis.max)
    // Tick labels are centred on their ticks, so half the widest-looking last tick overhangs the
    // plot's right edge.
    val tickW = if (valueAxis.show) textWidth(valueAxis.format(s0.ticks.lastOrNull() ?: 0.0), f) else 0.0
    // The right margin is whichever is larger, data label room or tick overhang. For example,
    // dataLabelW 30 and tickW 40 give max(38, 22) = 38.
    val rightGap = maxOf(dataLabelW + 8, tickW / 2 + 2)
    // The plot is never narrower than 40, even if labels and margins exceed the chart width.
    val plotW = maxOf(width - plotLeft - rightGap, 40.0)
    val scale = valueScale(vals, plotW, valueAxis.min, valueAxis.max)
    // The scale's toY value is used here as a horizontal offset from plotLeft.
    fun toX(v: Double) = plotLeft + scale.toY(v)
    // The baseline is zero clamped into the scale range. A range of -10..50 puts it at 0, a range
    // of 20..80 puts it at 20, and a range of -80..-5 puts it at -5.
    val zeroX = toX(scale.min.coerceAtLeast(0.0).coerceAtMost(scale.max))
    Box(Modifier.size(width.dp, height.dp)) {
        Canvas(Modifier.size(width.dp, height.dp)) {
            biDpCanvas {
                val textStyle = TextStyle(color = theme.textColor, fontSize = f.sp)
                // Everything is shifted down 2 from the top; the tooltip bands use the same 2.0
                // offset.
                val top = 2.0
                if (gridLines) {
                    for (t in scale.ticks) {
                        val x = toX(t)
                        drawBiLine(theme.gridColor, x, top, x, top + plotH, dashed = true)
                    }
                }
                drawBiLine(theme.axisColor, zeroX, top, zeroX, top + plotH)
                if (valueAxis.show) {
                    for (t in scale.ticks) {
                        val text = valueAxis.format(t)
                        drawText(measurer, text,
                            Offset((toX(t) - textWidth(text, f) / 2).toFloat(), (top + plotH + 4).toFloat()), textStyle)
                    }
                    val title = valueAxis.title
                    if (!title.isNullOrEmpty()) {
                        drawText(measurer, title,
                            Offset((plotLeft + plotW / 2 - textWidth(title, f) / 2).toFloat(), (top + plotH + f + 10).toFloat()),
                            textStyle)
                    }
                }
                labels.forEachIndexed { i, name ->
                    val cy = top + i * band + band / 2
                    drawText(measurer, name,
                        Offset((categoryAxisLeft - 4 - textWidth(name, f)).toFloat(), (cy - f / 2).toFloat()), textStyle)
                }
                val categoryTitle = categoryAxis.title
                if (categoryAxis.show && !categoryTitle.isNullOrEmpty()) {
                    // The category title is drawn horizontally at x 0, centred on the plot's
                    // vertical middle, inside the categoryTitleH part of the left margin.
                    drawText(measurer, categoryTitle, Offset(0f, (top + plotH / 2 - f / 2).toFloat()), textStyle)
                }
                for (i in categories.indices) {
                    // The series group is centred within its band, leaving (band - groupH) / 2
                    // above and below it.
                    val groupTop = top + i * band + (band - groupH) / 2
                    series.forEachIndexed { si, s ->
                        val v = s.values.getOrNull(i) ?: return@forEachIndexed
                        val y = groupTop + si * (kHBarThickness + kHBarGap)
                        val x = toX(v)
                        drawRect(biColor(s.color), Offset(min(x, zeroX).toFloat(), y.toFloat()),
                            Size(abs(x - zeroX).toFloat(), kHBarThickness.toFloat()))
                        val label = s.labels?.getOrNull(i)
                        if (dataLabels && !label.isNullOrEmpty()) {
                            // Negative bars put their label to the left of the bar end; others put
                            // it 4 right of the bar end.
                            val lx = if (v < 0) x - textWidth(label, f) - 4 else x + 4
                            drawText(measurer, label,
                                Offset(lx.toFloat(), (y + kHBarThickness / 2 - f / 2).toFloat()), textStyle)
                        }
                    }
                }
            }
        }
        // Tooltip bands span the full chart width, so pointing at a category's label also selects
        // that category.
        val bands = categories.indices.map { BiCategoryBand(0.0, 2.0 + it * band, width, band) }
        BiCategoryTooltip(width, height, bands, categories, { i ->
            series.mapNotNull { s ->
                val v = s.values.getOrNull(i) ?: return@mapNotNull null
                BiCategoryTooltipRow(s.color, s.name, s.labels?.getOrNull(i) ?: valueAxis.format(v))
            }
        }, theme)
    }
}

/**
 * Draws two bar sets sharing category rows: left bars grow leftwards from leftStart, right bars
 * grow rightwards from rightStart, and category names sit centred between them. Side names sit on
 * a top row above the plot.
 */
@Composable
internal fun BiTwoSidedBarsChart(
    width: Double,
    categories: List<String>, left: TwoSidedBarsSide, right: TwoSidedBarsSide?,
    dataLabels: Boolean, bar: ComboBarStyle,
    format: (Double) -> String, compact: ((Double) -> String)?,
    theme: BiChartTheme,
) {
    val measurer = rememberTextMeasurer()
    val f = theme.fontSize
    // The key holds compact == null rather than the lambdas themselves, so new lambda instances on
    // recomposition do not rebuild the layout. A change to format alone does not rebuild it
    // either.
    val lay = remember(width, categories, left, right, dataLabels, bar, f, compact == null) {
        twoSidedLayout(width, categories, left, right, dataLabels, bar, format, compact, f)
    }
    // This leaves a 14-unit strip at the top for the side names drawn at y 0; the axes and rows
    // start below it.
    val stepPad = 14.0
    val plotH = lay.band * categories.size
    Canvas(Modifier.size(width.dp, lay.height.dp)) {
        biDpCanvas {
            val textStyle = TextStyle(color = theme.textColor, fontSize = f.sp)
            val barH = lay.band * (1 - bar.gap)
            drawText(measurer, left.name, Offset(0f, 0f), textStyle)
            if (right != null) {
                drawText(measurer, right.name, Offset((width - textWidth(right.name, f)).toFloat(), 0f), textStyle)
            }
            drawBiLine(theme.axisColor, lay.leftStart, stepPad, lay.leftStart, stepPad + plotH)
            if (right != null) {
                drawBiLine(theme.axisColor, lay.rightStart, stepPad, lay.rightStart, stepPad + plotH)
            }
            categories.forEachIndexed { i, c ->
                val y = stepPad + i * lay.band + (lay.band - barH) / 2
                // Category names are centred between the two axis starts, which are also read when
                // right is null.
                val cx = (lay.leftStart + lay.rightStart) / 2
                drawText(measurer, c,
                    Offset((cx - textWidth(c, f) / 2).toFloat(), (y + barH / 2 - f / 2).toFloat()), textStyle)
                left.values.getOrNull(i)?.let { v ->
                    val w = lay.leftScale.toY(v)
                    drawRect(biColor(left.color), Offset((lay.leftStart - w).toFloat(), y.toFloat()),
                        Size(w.toFloat(), barH.toFloat()))
                    if (dataLabels) {
                        val text = left.labels?.getOrNull(i) ?: format(v)
                        // The label ends 4 left of the bar's outer end.
                        drawText(measurer, text,
                            Offset((lay.leftStart - w - textWidth(text, f) - 4).toFloat(), (y + barH / 2 - f / 2).toFloat()),
                            textStyle)
                    }
                }
                if (right != null) {
                    right.values.getOrNull(i)?.let { v ->
                        val w = lay.rightScale.toY(v)
                        drawRect(biColor(right.color), Offset(lay.rightStart.toFloat(), y.toFloat()),
                            Size(w.toFloat(), barH.toFloat()))
                        if (dataLabels) {
                            val text = right.labels?.getOrNull(i) ?: format(v)
                            drawText(measurer, text,
                                Offset((lay.rightStart + w + 4).toFloat(), (y + barH / 2 - f / 2).toFloat()), textStyle)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws a radar chart: spokes and an outer polygon from the layout, then one filled and outlined
 * polygon per series. Each series is scaled against the shared maximum or against its own.
 */
@Composable
internal fun BiRadarSeriesChart(
    width: Double, height: Double,
    spokes: List<String>, series: List<RadarSeries>,
    perSeries: Boolean, fillOpacity: Double, dataLabels: Boolean,
    format: (Double) -> String, theme: BiChartTheme,
) {
    val measurer = rememberTextMeasurer()
    val f = theme.fontSize
    val lay = remember(width, height, spokes, series, perSeries, f) { radarLayout(width, height, spokes, series, perSeries, f) }
    Canvas(Modifier.size(width.dp, height.dp)) {
        biDpCanvas {
            val textStyle = TextStyle(color = theme.textColor, fontSize = f.sp)
            val n = lay.spokes.size
            if (n > 0) {
                // Angles start at the top and advance clockwise on screen because y grows
                // downward. For n = 4 they point top, right, bottom and left.
                val angles = List(n) { -PI / 2 + 2 * PI * it / n }
                angles.forEachIndexed { k, a ->
                    val x = lay.cx + lay.radius * cos(a)
                    val y = lay.cy + lay.radius * sin(a)
                    drawBiLine(theme.gridColor, lay.cx, lay.cy, x, y)
                    val next = angles[(k + 1) % n]
                    // The outer edge runs to the next spoke; (k + 1) % n joins the last spoke back
                    // to the first.
                    drawBiLine(theme.gridColor, x, y, lay.cx + lay.radius * cos(next), lay.cy + lay.radius * sin(next))
                    val label = lay.spokes[k]
                    // Each label is nudged up to 4 outward along each axis by the clamped sign of
                    // its offset. The top spoke shifts up 4 and not sideways, because its x offset
                    // is about 0.
                    drawText(measurer, label,
                        Offset((x + (x - lay.cx).coerceIn(-1.0, 1.0) * 4 - textWidth(label, f) / 2).toFloat(),
                            (y + (y - lay.cy).coerceIn(-1.0, 1.0) * 4 - f / 2).toFloat()), textStyle)
                }
                for ((si, s) in series.withIndex()) {
                    val color = biColor(s.color)
                    // Uses the shared maximum if the layout set one, otherwise this series' own
                    // maximum, and 0 if both are missing.
                    val seriesMax = lay.sharedMax ?: lay.maxOf.getOrNull(si) ?: 0.0
                    val path = Path()
                    // Values beyond the spoke count are ignored. A series with fewer values closes
                    // its polygon early, so that polygon skips the remaining spokes.
                    s.values.take(n).forEachIndexed { k, v ->
                        val r = lay.radius * (if (seriesMax > 0) (v / seriesMax).coerceIn(0.0, 1.0) else 0.0)
                        val x = (lay.cx + r * cos(angles[k])).toFloat()
                        val y = (lay.cy + r * sin(angles[k])).toFloat()
                        if (k == 0) path.moveTo(x, y) else path.lineTo(x, y)
                        if (dataLabels) {
                            drawText(measurer, format(v), Offset(x + 2f, (y - f - 2).toFloat()), textStyle)
                        }
                    }
                    path.close()
                    // The fill at fillOpacity is drawn first, then a 1-pixel outline in the full
                    // colour.
                    drawPath(path, color.copy(alpha = fillOpacity.toFloat()))
                    drawPath(path, color, style = Stroke(1f))
                }
            }
        }
    }
}

/**
 * Draws funnel stages as centred rectangles stacked one band apart, with each stage's name and
 * optional value text. The tooltip shows the value plus step and overall rates when they exist.
 */
@Composable
internal fun BiFunnelSvgChart(
    width: Double, stages: List<FunnelStage>,
    showValues: Boolean, showRates: Boolean, theme: BiChartTheme,
) {
    val measurer = rememberTextMeasurer()
    val f = theme.fontSize
    val lay = remember(width, stages, showValues, showRates, f) { funnelLayout(width, stages, showValues, showRates, f) }
    val band = lay.band
    val h = lay.height
    Box(Modifier.size(width.dp, h.dp)) {
        Canvas(Modifier.size(width.dp, h.dp)) {
            biDpCanvas {
                val textStyle = TextStyle(color = theme.textColor, fontSize = f.sp)
                stages.forEachIndexed { i, s ->
                    val w = lay.widths.getOrElse(i) { 0.0 }
                    val x = lay.centerX - w / 2
                    val y = band * i
                    // The rectangle is inset 1 at the top and bottom, so adjacent stages show a
                    // 2-unit gap. Its height is clamped at 0 for bands thinner than 2.
                    drawRect(biColor(s.color), Offset(x.toFloat(), (y + 1).toFloat()),
                        Size(w.toFloat(), (band - 2).coerceAtLeast(0.0).toFloat()))
                    val text = if (showValues) "${s.name} ${s.valueText}" else s.name
                    drawText(measurer, text,
                        Offset((lay.centerX - textWidth(text, f) / 2).toFloat(), (y + band / 2 - f / 2).toFloat()),
                        textStyle)
                }
            }
        }
        val bands = stages.indices.map { BiCategoryBand(0.0, band * it, width, band) }
        val cats = stages.map { it.name }
        BiCategoryTooltip(width, h, bands, cats, { i ->
            val s = stages[i]
            // The first row carries the value with no name. The step and overall rows appear only
            // when their texts are non-null, using the colour string "transparent" and fixed
            // captions.
            listOf(BiCategoryTooltipRow(s.color, null, s.valueText)) +
                listOfNotNull(
                    s.stepText?.let { BiCategoryTooltipRow("transparent", "较上一步", it) },
                    s.overallText?.let { BiCategoryTooltipRow("transparent", "占首步", it) },
                )
        }, theme)
    }
}
