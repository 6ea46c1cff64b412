/*
 * Turns a JSON chart description into a drawn bar chart. BarChart parses the element through
 * parseBarChartData and then either shows placeholder text or draws on a Canvas through
 * drawBarChart. drawBarChart lays out the dashed grid, y ticks, axes and x labels, then hands the
 * plot area to drawGroupedBars. The y scale is the largest value from maxYValue, rounded up by
 * niceBarMax. drawBarChart and drawGroupedBars compute the same per-category slot width, so each x
 * label sits centered under its bars.
 */
package com.cyterio.inspectionkit.composeUI.charts

import android.graphics.Paint
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.cyterio.inspectionkit.composeUI.comm.Colors
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

@Composable
fun BarChart(
    element: JsonElement?,
    stacked: Boolean,
) {
    // Keyed on both element and stacked, so parsing reruns only when one of them changes; other
    // recompositions reuse the parsed result.
    val chartData = remember(element, stacked) { parseBarChartData(element, stacked) }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(230.dp)
            .background(color = Color(0xFFFAFBFD), shape = RoundedCornerShape(10.dp))
            .padding(horizontal = 12.dp, vertical = 10.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        if (chartData != null && chartData.series.isNotEmpty() && chartData.labels.isNotEmpty()) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Canvas(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                ) {
                    drawBarChart(chartData)
                }
                // A legend appears for more than one series, or whenever the stacked flag is set,
                // even with a single series.
                if (chartData.stacked || chartData.series.size > 1) {
                    Spacer(modifier = Modifier.height(8.dp))
                    BarChartLegend(chartData.series)
                }
            }
        } else {
            Text(
                text = "图表数据待渲染",
                modifier = Modifier.align(Alignment.Center),
                color = Colors.color999,
                fontSize = 14.sp,
            )
        }
    }
}

/**
 * Shows one colored dot and name per series. FlowRow wraps entries onto new lines when they exceed
 * the width.
 */
@Composable
private fun BarChartLegend(series: List<BarSeries>) {
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        series.forEach { item ->
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(
                    modifier = Modifier
                        .size(8.dp)
                        .background(item.color, shape = CircleShape),
                )
                Text(
                    text = item.name,
                    color = Color(0xFF5F718A),
                    fontSize = 13.sp,
                )
            }
        }
    }
}

/**
 * Returns null if the element is not an object or if xKey, data or series is missing. Array
 * entries that are not objects are dropped silently.
 */
private fun parseBarChartData(
    json: JsonElement?,
    stacked: Boolean,
): BarChartData? {
    val obj = json?.takeIf { it.isJsonObject }?.asJsonObject ?: return null
    val xKey = obj.getString("xKey") ?: return null
    val data = obj.getAsJsonArray("data")?.mapNotNull { it.takeIf { e -> e.isJsonObject }?.asJsonObject } ?: return null
    val seriesItems = obj.getAsJsonArray("series")?.mapNotNull { it.takeIf { e -> e.isJsonObject }?.asJsonObject } ?: return null

    // A row without the xKey field gets an empty label rather than being removed, so labels stay
    // index-aligned with data rows.
    val labels = data.map { it.getString(xKey).orEmpty() }
    // Series lacking name or key are skipped. The color index is still the original position, so a
    // skipped series leaves a gap in the color sequence.
    val parsedSeries = seriesItems.mapIndexedNotNull { index, seriesObj ->
        val name = seriesObj.getString("name") ?: return@mapIndexedNotNull null
        val key = seriesObj.getString("key") ?: return@mapIndexedNotNull null
        // A missing or non-numeric value becomes 0, keeping each series' values the same length as
        // labels.
        val values = data.map { row -> row.getFloat(key) ?: 0f }
        if (values.isEmpty()) {
            null
        } else {
            BarSeries(
                name = name,
                values = values,
                color = chartSeriesColor(index),
            )
        }
    }
    // One color per category. drawGroupedBars uses these only when there is exactly one series.
    val categoryColors = labels.mapIndexed { index, _ -> chartSeriesColor(index) }
    return if (labels.isEmpty() || parsedSeries.isEmpty()) null else BarChartData(
        labels = labels,
        series = parsedSeries,
        stacked = stacked,
        categoryColors = categoryColors,
    )
}

/**
 * The paddings reserve room outside the plot area: 42dp on the left for y tick text and 26dp at
 * the bottom for x labels.
 */
private fun DrawScope.drawBarChart(chartData: BarChartData) {
    val leftPadding = 42.dp.toPx()
    val rightPadding = 10.dp.toPx()
    val topPadding = 8.dp.toPx()
    val bottomPadding = 26.dp.toPx()
    val chartWidth = size.width - leftPadding - rightPadding
    val chartHeight = size.height - topPadding - bottomPadding
    // Nothing is drawn when the canvas is too small to leave a positive plot area.
    if (chartWidth <= 0f || chartHeight <= 0f) return

    val maxRawValue = maxYValue(chartData)
    val maxValue = niceBarMax(maxRawValue)
    // Guards the bar-height division against a zero or tiny scale. It is passed to drawGroupedBars
    // as its maxValue.
    val divisor = max(maxValue, 1f)
    val yAxisPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color(0xFF8EA0BB).toArgb()
        textSize = 12.sp.toPx()
        textAlign = Paint.Align.RIGHT
    }
    val xAxisPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color(0xFF8EA0BB).toArgb()
        textSize = 11.sp.toPx()
        textAlign = Paint.Align.CENTER
    }
    val bottomAxisColor = Color(0xFF20242A)
    val gridStroke = Color(0xFFD3D6DB)
    val gridEffect = PathEffect.dashPathEffect(floatArrayOf(8.dp.toPx(), 8.dp.toPx()))

    val tickCount = 4
    // Five ticks run from maxValue at the top down to 0 at the baseline. For example, maxValue 40
    // gives labels 40, 30, 20, 10, 0 at ratios 0, 0.25, 0.5, 0.75, 1.
    for (index in 0..tickCount) {
        val ratio = index.toFloat() / tickCount
        val value = maxValue * (1f - ratio)
        val y = topPadding + chartHeight * ratio
        // The last tick sits on the baseline, which is drawn as a solid axis below, so no dashed
        // line is drawn there.
        if (index != tickCount) {
            drawLine(
                color = gridStroke,
                start = Offset(leftPadding, y),
                end = Offset(leftPadding + chartWidth, y),
                strokeWidth = 1.dp.toPx(),
                pathEffect = gridEffect,
            )
        }
        // Text is right-aligned 12dp left of the y axis. The 4dp downward offset roughly centers
        // the glyphs on the tick line.
        drawContext.canvas.nativeCanvas.drawText(
            formatBarAxisValue(value),
            leftPadding - 12.dp.toPx(),
            y + 4.dp.toPx(),
            yAxisPaint,
        )
    }

    drawLine(
        color = bottomAxisColor,
        start = Offset(leftPadding, topPadding),
        end = Offset(leftPadding, topPadding + chartHeight),
        strokeWidth = 1.2.dp.toPx(),
    )
    drawLine(
        color = bottomAxisColor,
        start = Offset(leftPadding, topPadding + chartHeight),
        end = Offset(leftPadding + chartWidth, topPadding + chartHeight),
        strokeWidth = 1.2.dp.toPx(),
    )

    val categoryCount = chartData.labels.size
    // Uses the same formula as drawGroupedBars, so each label's x is the center of its bar slot.
    val slotWidth = chartWidth / categoryCount.coerceAtLeast(1)
    // Show at most about six x-axis labels, always including the last one
    val labelStep = max(1, (ceil(categoryCount / 6f)).roundToInt())
    chartData.labels.forEachIndexed { index, label ->
        val x = leftPadding + slotWidth * (index + 0.5f)
        // With 14 labels, labelStep is ceil(14/6) = 3, giving indices 0, 3, 6, 9, 12 plus the last
        // one, 13.
        if (index % labelStep == 0 || index == chartData.labels.lastIndex) {
            drawContext.canvas.nativeCanvas.drawText(
                label,
                x,
                topPadding + chartHeight + 18.dp.toPx(),
                xAxisPaint,
            )
        }
    }

    drawGroupedBars(
        chartData = chartData,
        leftPadding = leftPadding,
        topPadding = topPadding,
        chartWidth = chartWidth,
        chartHeight = chartHeight,
        maxValue = divisor,
    )
}

/**
 * Each category's bars fill 62% of its slot, centered. Grouped bars sit side by side; stacked bars
 * pile upward from the baseline.
 */
private fun DrawScope.drawGroupedBars(
    chartData: BarChartData,
    leftPadding: Float,
    topPadding: Float,
    chartWidth: Float,
    chartHeight: Float,
    maxValue: Float,
) {
    val categoryCount = chartData.labels.size
    val slotWidth = chartWidth / categoryCount.coerceAtLeast(1)
    val seriesCount = chartData.series.size
    val visibleGroupWidth = slotWidth * 0.62f
    // The stacked flag has effect only with more than one series; a single series is drawn as
    // plain bars.
    val stacked = chartData.stacked && seriesCount > 1
    val spacing = if (seriesCount > 1 && !stacked) 3.dp.toPx() else 0f
    val barsPerGroup = if (stacked) 1 else seriesCount
    // The width is clamped to 3–34dp. For example, at density 1 with a slot of 100px and 2 grouped
    // series, (62 − 3) / 2 = 29.5px.
    val barWidth = min(
        34.dp.toPx(),
        max(3.dp.toPx(), (visibleGroupWidth - spacing * (barsPerGroup - 1)) / barsPerGroup),
    )
    val cornerRadius = CornerRadius(1.dp.toPx(), 1.dp.toPx())

    repeat(categoryCount) { index ->
        val categoryStart = leftPadding + slotWidth * index
        val groupLeft = categoryStart + (slotWidth - visibleGroupWidth) / 2f
        var stackBase = 0f
        chartData.series.forEachIndexed { seriesIndex, series ->
            val value = series.values.getOrNull(index) ?: 0f
            val barHeight = (value / maxValue) * chartHeight
            // A single bar per category, whether single-series or stacked, is centered in its
            // slot. Grouped bars are placed left to right from groupLeft.
            val left = if (seriesCount == 1 || stacked) {
                categoryStart + (slotWidth - barWidth) / 2f
            } else {
                groupLeft + seriesIndex * (barWidth + spacing)
            }
            // The top is the baseline minus the height already stacked and this bar's height.
            // stackBase stays 0 unless stacked.
            drawRoundRect(
                color = if (seriesCount == 1) {
                    chartData.categoryColors.getOrElse(index) { series.color }
                } else {
                    series.color
                },
                topLeft = Offset(left, topPadding + chartHeight - stackBase - barHeight),
                size = Size(barWidth, barHeight),
                cornerRadius = cornerRadius,
            )
            if (stacked) stackBase += barHeight
        }
    }
}

/**
 * Stacked multi-series data uses the largest per-category sum. For example, series [3,5] and [4,1]
 * give sums 7 and 6, so 7; unstacked, the result is the single largest value, 5. Returns 0 when
 * there are no values.
 */
private fun maxYValue(chartData: BarChartData): Float {
    if (chartData.stacked && chartData.series.size > 1) {
        return chartData.labels.indices.maxOfOrNull { index ->
            chartData.series.sumOf { it.values.getOrElse(index) { 0f }.toDouble() }.toFloat()
        } ?: 0f
    }
    return chartData.series.flatMap { it.values }.maxOrNull() ?: 0f
}

/**
 * Returns null for an absent key, a non-primitive value, or a non-numeric primitive such as a
 * string.
 */
private fun JsonObject.getFloat(key: String): Float? = this[key]?.takeIf {
    it.isJsonPrimitive && it.asJsonPrimitive.isNumber
}?.asFloat

/**
 * Rounds up to a multiple of a step chosen by magnitude. For example, 37 uses step 15 and gives
 * ceil(2.47) × 15 = 45, and 7 gives 8. Non-positive input gives 1.
 */
private fun niceBarMax(value: Float): Float {
    if (value <= 0f) return 1f
    val step = when {
        value <= 10f -> 2f
        value <= 30f -> 5f
        value <= 80f -> 15f
        value <= 150f -> 25f
        value <= 500f -> 50f
        else -> 100f
    }
    return ceil(value / step) * step
}

private fun formatBarAxisValue(value: Float): String {
    val rounded = value.roundToInt()
    // Values within 0.01 of an integer print as that integer, such as 45.0 → "45". Others print
    // with one decimal in the default locale, such as 22.5 → "22.5".
    return if (abs(value - rounded) < 0.01f) rounded.toString() else "%.1f".format(value)
}
