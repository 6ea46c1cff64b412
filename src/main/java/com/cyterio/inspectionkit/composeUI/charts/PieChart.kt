/*
 * Renders a pie or donut chart from a Gson JSON object whose "data" array holds name/value
 * entries. PieChart parses the JSON once per distinct input, then either shows a placeholder text
 * or a Canvas drawing plus a wrapping legend below it. Parsing drops invalid and non-positive
 * entries, assigns colors by position and computes the total that every slice angle and the
 * default center label are derived from. Donut mode is faked by painting a background-colored disc
 * over the finished pie.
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
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.cyterio.inspectionkit.composeUI.comm.Colors
import kotlin.math.min

@Composable
fun PieChart(
    element: JsonElement?,
    donut: Boolean
) {
    // Keyed on both inputs, so the JSON is parsed again only when the element or the donut flag
    // changes, not on every recomposition.
    val data = remember(element, donut) {
        parsePieChartData(element, donut)
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(260.dp)
            .background(Color(0xFFFAFBFD), RoundedCornerShape(10.dp))
            .padding(horizontal = 12.dp, vertical = 10.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Null data covers a null element, no usable rows and a non-positive total.
        if (data == null || data.items.isEmpty()) {
            Text(
                text = "图表数据待渲染",
                modifier = Modifier.align(Alignment.Center),
                color = Colors.color999,
                fontSize = 14.sp
            )
        } else {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The weight gives the canvas whatever height the spacer and legend leave, so a
                // legend that wraps to more rows shrinks the pie.
                Canvas(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                ) {
                    drawPieChart(data)
                }
                Spacer(modifier = Modifier.height(8.dp))
                PieChartLegend(items = data.items)
            }
        }
    }
}

@Composable
private fun PieChartLegend(items: List<PieSlice>) {
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        items.forEach { item ->
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                Box(
                    modifier = Modifier
                        .size(8.dp)
                        .background(item.color, CircleShape)
                )
                Text(
                    text = "${item.name} (${formatPieValue(item.value)})",
                    color = Color(0xFF5F718A),
                    fontSize = 13.sp
                )
            }
        }
    }
}

private fun parsePieChartData(json: JsonElement?, donut: Boolean): PieChartData? {
    // A null element yields null, which shows the placeholder.
    val root = json?.asJsonObject ?: return null
    // Entries without a string name or a numeric value are dropped. Colors are assigned after
    // filtering, so indices stay contiguous across the visible slices only.
    val rows = root.getAsJsonArray("data")?.mapNotNull { item ->
        item.takeIf { it.isJsonObject }?.asJsonObject?.toPieSlice()
    }.orEmpty()
        .filter { it.value > 0f }
        .mapIndexed { index, slice -> slice.copy(color = chartSeriesColor(index)) }
    // Summed as Double to limit float rounding over many slices.
    val total = rows.sumOf { it.value.toDouble() }.toFloat()
    if (rows.isEmpty() || total <= 0f) return null

    return PieChartData(
        items = rows,
        total = total,
        donut = donut,
        centerText = root.getString("centerText") ?: formatPieValue(total)
    )
}

private fun JsonObject.toPieSlice(): PieSlice? {
    val name = getString("name") ?: return null
    // Only JSON numbers are accepted; a quoted number such as "12" drops the entry.
    val value = this["value"]?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isNumber }?.asFloat
        ?: return null
    // Transparent is a placeholder; parsePieChartData replaces it with a series color.
    return PieSlice(name = name, value = value, color = Color.Transparent)
}

private fun DrawScope.drawPieChart(chartData: PieChartData) {
    // The 0.86 factor leaves a margin around the pie inside the smaller canvas side.
    val diameter = min(size.width, size.height) * 0.86f
    val left = (size.width - diameter) / 2f
    val top = (size.height - diameter) / 2f
    val arcSize = Size(diameter, diameter)
    // Starts at 12 o'clock; Compose angles grow clockwise, so values 30 and 10 (total 40) sweep
    // 270° and then 90°.
    var startAngle = -90f

    chartData.items.forEach { slice ->
        val sweep = slice.value / chartData.total * 360f
        drawArc(
            color = slice.color,
            startAngle = startAngle,
            sweepAngle = sweep,
            useCenter = true,
            topLeft = Offset(left, top),
            size = arcSize
        )
        // Each slice begins where the previous one ended, so the sweeps add up to 360°.
        startAngle += sweep
    }

    // Must run after the arcs, because the hole is drawn over them in the same color as the chart
    // background.
    if (chartData.donut) {
        // 0.26 of the diameter is 52% of the outer radius, e.g. 100px diameter gives a 26px hole.
        val innerRadius = diameter * 0.26f
        drawCircle(
            color = Color(0xFFFAFBFD),
            radius = innerRadius,
            center = Offset(size.width / 2f, size.height / 2f)
        )
        drawCircle(
            color = Color.White.copy(alpha = 0.35f),
            radius = innerRadius,
            center = Offset(size.width / 2f, size.height / 2f),
            style = Stroke(width = 1.dp.toPx())
        )
        val centerText = chartData.centerText
        // The center label is drawn only in donut mode.
        if (centerText != null) {
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Colors.color333.toArgb()
                textSize = 15.sp.toPx()
                textAlign = Paint.Align.CENTER
                isFakeBoldText = true
            }
            val fontMetrics = paint.fontMetrics
            // Vertically center the text baseline within the pie bounds
            val centerY = Rect(left, top, left + diameter, top + diameter).center.y -
                ((fontMetrics.ascent + fontMetrics.descent) / 2f)
            drawContext.canvas.nativeCanvas.drawText(centerText, size.width / 2f, centerY, paint)
        }
    }
}

private fun formatPieValue(value: Float): String {
    // Whole numbers print without decimals (3.0 → "3"); others keep one decimal place (2.46 →
    // "2.5"), using the default locale's format.
    return if (value == value.toInt().toFloat()) value.toInt().toString() else "%.1f".format(value)
}
