/*
 * Turns a Gson JSON element into a line chart: the element is parsed once into x labels and named
 * numeric series, then a Canvas draws the value grid, y-axis labels, the axes and one smoothed
 * curve per series, with an optional translucent fill under each. A legend below the canvas
 * repeats each series' name and color. When parsing yields nothing drawable, only a centered
 * placeholder text is shown. The drawing helpers are called in a fixed order: axis scale first,
 * then grid and axes, then the curves on top.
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
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.composeUI.comm.Colors
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

@Composable
fun LineChart(
    element: com.google.gson.JsonElement?,
    filled: Boolean = false
) {
    // Keyed on the element, so parsing reruns only when a different element arrives, not on every
    // recomposition.
    val chartData = remember(element) { parseLineChartData(element) }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(230.dp)
            .background(Color(0xFFFAFBFD), RoundedCornerShape(10.dp))
            .padding(horizontal = 12.dp, vertical = 10.dp),
        contentAlignment = Alignment.TopStart
    ) {
        if (chartData == null || chartData.series.isEmpty() || chartData.labels.isEmpty()) {
            Text(
                text = "图表数据待渲染",
                modifier = Modifier.align(Alignment.Center),
                color = Colors.color999,
                fontSize = 14.sp
            )
        } else {
            Column(modifier = Modifier.fillMaxSize()) {
                // The weight lets the canvas take whatever height remains in the 230dp box after
                // the spacer and legend.
                Canvas(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                ) {
                    drawLineChart(chartData, filled)
                }
                Spacer(modifier = Modifier.height(8.dp))
                ChartLegend(chartData.series)
            }
        }
    }
}

/**
 * FlowRow wraps the entries onto more lines when they do not fit. Each dot uses the same color as
 * its series' curve.
 */
@Composable
private fun ChartLegend(series: List<LineSeries>) {
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        series.forEach { item ->
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier
                        .size(8.dp)
                        .background(item.color, CircleShape)
                )
                Text(
                    text = item.name,
                    color = Color(0xFF5F718A),
                    fontSize = 13.sp
                )
            }
        }
    }
}

/**
 * Returns null unless the object has an "xKey" string plus "data" and "series" arrays. Entries in
 * those arrays that are not objects are dropped.
 */
private fun parseLineChartData(json: com.google.gson.JsonElement?): LineChartData? {
    val obj = json?.takeIf { it.isJsonObject }?.asJsonObject ?: return null
    val xKey = obj.getString("xKey") ?: return null
    val rows = obj.getAsJsonArray("data")?.mapNotNull { e -> e.takeIf { it.isJsonObject }?.asJsonObject } ?: return null
    val seriesConfigs = obj.getAsJsonArray("series")?.mapNotNull { e -> e.takeIf { it.isJsonObject }?.asJsonObject } ?: return null
    val labels = rows.mapNotNull { it.getString(xKey) }
    // The index counts every series config, including ones skipped for a missing name or key. A
    // skipped config therefore still uses up its color slot.
    val series = seriesConfigs.mapIndexedNotNull { index, config ->
        val name = config.getString("name") ?: return@mapIndexedNotNull null
        val key = config.getString("key") ?: return@mapIndexedNotNull null
        // Non-numeric or missing values stay as null gaps, so each value keeps its row's position.
        val values = rows.map { row ->
            row.get(key)?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isNumber }?.asFloat
        }
        // A series with no numeric value in any row is dropped, so it gets no curve and no legend
        // entry.
        if (values.all { it == null }) null else LineSeries(name, values, chartSeriesColor(index))
    }
    return if (labels.isEmpty() || series.isEmpty()) null else LineChartData(labels, series)
}

private fun DrawScope.drawLineChart(chartData: LineChartData, filled: Boolean) {
    val leftPad = 38.dp.toPx()
    val rightPad = 10.dp.toPx()
    val topPad = 8.dp.toPx()
    val bottomPad = 18.dp.toPx()
    val drawWidth = size.width - leftPad - rightPad
    val drawHeight = size.height - topPad - bottomPad
    // Padding reserves 38dp on the left for the y labels. Drawing stops when the canvas is smaller
    // than the padding.
    if (drawWidth <= 0f || drawHeight <= 0f) return

    val allValues = chartData.series.flatMap { it.values }.filterNotNull()
    val rawMax = allValues.maxOrNull() ?: return
    // Clamping to at most 0 keeps zero on the scale. Negative data pushes the bottom line below
    // zero.
    val rawMin = min(allValues.minOrNull() ?: 0f, 0f)
    val maxValue = niceMax(rawMax)
    // Example: a largest value of 7 becomes a top of 8 and a range of 8, so the five labels read
    // 8, 6, 4, 2 and 0. Keeping range at least 1 keeps the y division below well-defined.
    val range = max(maxValue - rawMin, 1f)
    val yStep = 4
    val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color(0xFF8EA0BB).toArgb()
        textSize = 12.sp.toPx()
        textAlign = Paint.Align.RIGHT
    }
    val axisColor = Color(0xFF20242A)
    val gridColor = Color(0xFF3B405B)
    val gridStroke = Stroke(width = 1.dp.toPx())
    val axisStroke = Stroke(width = 1.2.dp.toPx())

    for (index in 0..yStep) {
        val value = maxValue - range * (index.toFloat() / yStep)
        val y = topPad + (index.toFloat() / yStep) * drawHeight
        // The bottom step has no grid line because the x-axis is drawn there.
        if (index != yStep) {
            drawLine(gridColor, Offset(leftPad, y), Offset(leftPad + drawWidth, y), strokeWidth = gridStroke.width)
        }
        // Right-aligned text ends 12dp left of the y-axis. The 4dp downward shift places the
        // label's baseline just below its grid line.
        drawContext.canvas.nativeCanvas.drawText(formatAxisValue(value), leftPad - 12.dp.toPx(), y + 4.dp.toPx(), textPaint)
    }

    drawLine(axisColor, Offset(leftPad, topPad), Offset(leftPad, topPad + drawHeight), strokeWidth = axisStroke.width)
    drawLine(
        axisColor,
        Offset(leftPad, topPad + drawHeight),
        Offset(leftPad + drawWidth, topPad + drawHeight),
        strokeWidth = axisStroke.width
    )

    // Every series has one value per row, so all series share the same x spacing. Null gaps are
    // skipped, so the curve joins the points on either side of a gap directly.
    chartData.series.forEach { item ->
        val points = item.values.mapIndexedNotNull { index, value ->
            if (value == null) return@mapIndexedNotNull null
            // Example: with 5 rows, row 2 sits halfway across the plot. A value of 6 on a 0-to-8
            // scale sits a quarter of the way down. The max(…, 1) keeps a single row at the left
            // edge instead of dividing by zero.
            Offset(
                x = leftPad + (index.toFloat() / max(item.values.lastIndex, 1).toFloat()) * drawWidth,
                y = topPad + (1f - (value - rawMin) / range) * drawHeight
            )
        }
        if (points.isNotEmpty()) {
            if (filled) {
                // The fill path is closed down to the x-axis at both ends. It is drawn before the
                // stroke so the line stays on top. It is built separately because this path gets
                // extra segments.
                val area = smoothPath(points).apply {
                    lineTo(points.last().x, topPad + drawHeight)
                    lineTo(points.first().x, topPad + drawHeight)
                    close()
                }
                drawPath(area, color = item.color.copy(alpha = 0.16f))
            }
            drawPath(
                path = smoothPath(points),
                color = item.color,
                style = Stroke(width = 3.dp.toPx(), cap = StrokeCap.Round)
            )
        }
    }
}

/**
 * Requires a non-empty list, since first() throws on an empty one. Both control points sit at the
 * horizontal midpoint, so each segment leaves and enters its points horizontally. For example,
 * (0,10) to (20,30) uses controls (10,10) and (10,30).
 */
private fun smoothPath(points: List<Offset>): Path {
    val path = Path()
    path.moveTo(points.first().x, points.first().y)
    if (points.size == 1) return path

    for (i in 0 until points.lastIndex) {
        val current = points[i]
        val next = points[i + 1]
        val midX = (current.x + next.x) / 2f
        path.cubicTo(midX, current.y, midX, next.y, next.x, next.y)
    }
    return path
}

/**
 * Rounds up to a step that grows with the value. For example, 120 uses step 25 and becomes 125,
 * while 151 uses step 50 and becomes 200.
 */
private fun niceMax(value: Float): Float {
    if (value <= 0f) return 1f
    val step = when {
        value <= 10f -> 2f
        value <= 30f -> 5f
        value <= 80f -> 15f
        value <= 150f -> 25f
        else -> 50f
    }
    return ceil(value / step) * step
}

/**
 * Values within 0.01 of a whole number print as integers, such as 8.0 becoming "8". Others keep
 * one decimal, formatted with the default locale.
 */
private fun formatAxisValue(value: Float): String {
    val rounded = value.roundToInt()
    return if (abs(value - rounded) < 0.01f) rounded.toString() else String.format("%.1f", value)
}
