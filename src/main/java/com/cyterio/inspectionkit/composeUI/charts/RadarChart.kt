/*
 * Renders a JSON payload as a radar (spider) chart with a legend, or as centered placeholder text
 * when the payload can't be drawn. The payload is parsed once per distinct element into axis
 * labels, one or more value series and a scale maximum. Multi-series parsing runs when a "series"
 * name array is present; otherwise single-series parsing runs. The canvas then draws grid rings,
 * spokes with labels and one filled, outlined polygon per series. Every point comes from the same
 * radarPoint geometry, so grid, spokes and data stay aligned.
 */
package com.cyterio.inspectionkit.composeUI.charts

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
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.cyterio.inspectionkit.composeUI.comm.Colors
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

@Composable
fun RadarChart(element: JsonElement) {
    // Parsing reruns only when a different element is passed, not on every recomposition.
    val chartData = remember(element) { parseRadarChartData(element) }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(300.dp)
            .background(Color(0xFFFAFBFD), RoundedCornerShape(10.dp))
            .padding(horizontal = 12.dp, vertical = 10.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The placeholder shows when parsing returned null (bad JSON shape, fewer than three
        // labels, no "data" array or no series), so the chart below always has a polygon to draw.
        if (chartData == null || chartData.axes.size < 3 || chartData.series.isEmpty()) {
            Text(
                text = "图表数据待渲染",
                color = Colors.color999,
                fontSize = 14.sp,
                modifier = Modifier.align(Alignment.Center)
            )
            // Leaves the Box content early, so the Column with canvas and legend is never
            // composed.
            return@Box
        }
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Weight gives the canvas whatever height the spacer and legend leave inside the fixed
            // 300dp box.
            Canvas(modifier = Modifier.fillMaxWidth().weight(1f)) {
                drawRadarChart(chartData)
            }
            Spacer(modifier = Modifier.height(8.dp))
            RadarLegend(chartData.series)
        }
    }
}

@Composable
private fun RadarLegend(series: List<RadarSeries>) {
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Each series gets a dot in its own color next to its name; FlowRow wraps entries onto new
        // lines when they overflow the width.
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

private fun parseRadarChartData(json: JsonElement?): RadarChartData? {
    val obj = json?.asJsonObject ?: return null
    val axes = obj.getAsJsonArray("labels")
        ?.mapNotNull { it.asString }
        ?.takeIf { it.size >= 3 }
        ?: return null
    val dataArray = obj.getAsJsonArray("series")
    val seriesNames = dataArray?.mapNotNull { it.asString } ?: emptyList()
    val rawData = obj.getAsJsonArray("data") ?: return null
    val series = if (seriesNames.isNotEmpty()) {
        parseMultiSeriesRadar(seriesNames, axes, rawData)
    } else {
        parseSingleSeriesRadar(axes, rawData)
    }
    if (series.isEmpty()) return null
    // Without a numeric "max", the scale is at least 100. For example, a top value of 80 gives
    // 100, and a top value of 130 gives 130.
    val maxValue = (obj.get("max")?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isNumber })?.asFloat
        ?: max(100f, series.flatMap { it.values }.maxOrNull() ?: 0f)
    // The floor of 1 keeps radarPath from dividing by zero when "max" is 0 or negative.
    return RadarChartData(axes, series, max(maxValue, 1f))
}

private fun parseMultiSeriesRadar(
    seriesNames: List<String>,
    axes: List<String>,
    dataRows: JsonArray
): List<RadarSeries> {
    // The matrix is indexed [series][axis] and starts at zero, so any axis with no matching row
    // plots at the center.
    val values = MutableList(seriesNames.size) { MutableList(axes.size) { 0f } }
    dataRows.forEach { item ->
        val row = item.takeIf { it.isJsonObject }?.asJsonObject ?: return@forEach
        // Rows are matched to axes by label text, so row order doesn't matter. A later row with
        // the same label overwrites an earlier one.
        val labelIndex = row.getString("label")?.let(axes::indexOf) ?: return@forEach
        if (labelIndex < 0) return@forEach
        // Position in "values" is the series index. For series ["A","B"], a row
        // {"label":"x","values":[3,5]} sets A=3 and B=5 on axis x. Extra entries are ignored, and
        // non-numbers leave zero.
        row.getAsJsonArray("values")?.forEachIndexed { seriesIndex, value ->
            if (seriesIndex < values.size && value.isJsonPrimitive && value.asJsonPrimitive.isNumber) {
                values[seriesIndex][labelIndex] = value.asFloat
            }
        }
    }
    return seriesNames.mapIndexed { index, name ->
        RadarSeries(name, values[index], chartSeriesColor(index))
    }
}

private fun parseSingleSeriesRadar(axes: List<String>, dataRows: JsonArray): List<RadarSeries> {
    val values = MutableList(axes.size) { 0f }
    dataRows.forEach { item ->
        val row = item.takeIf { it.isJsonObject }?.asJsonObject ?: return@forEach
        val labelIndex = row.getString("label")?.let(axes::indexOf) ?: return@forEach
        if (labelIndex < 0) return@forEach
        // A missing or non-numeric "value" writes 0, which also replaces any earlier row with the
        // same label.
        values[labelIndex] = ((row.get("value")?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isNumber })?.asFloat) ?: 0f
    }
    return listOf(RadarSeries("综合表现", values, chartSeriesColor(0)))
}

private fun DrawScope.drawRadarChart(chartData: RadarChartData) {
    val paint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
        color = Color(0xFF111827).toArgb()
        textSize = 13.sp.toPx()
        textAlign = android.graphics.Paint.Align.CENTER
    }
    val gridColor = Color(0xFFD7DCE5)
    val axisColor = Color(0xFFE1E5EC)
    // The center sits 6dp below the middle. The radius leaves 28dp on the shorter side for labels,
    // which are drawn 18dp beyond the outer ring.
    val center = Offset(size.width / 2f, size.height / 2f + 6.dp.toPx())
    val labelPadding = 28.dp.toPx()
    val radius = min(size.width, size.height) / 2f - labelPadding
    val axisCount = chartData.axes.size
    val divisions = 4

    for (level in 1..divisions) {
        val levelRadius = radius * level / divisions
        // Every value equals the max, so each ratio is 1 and the ring is a regular polygon at
        // levelRadius. With 4 divisions, level 2 is at half the radius.
        val levelValues = List(axisCount) { chartData.maxValue }
        drawPath(
            path = radarPath(axisCount, center, levelRadius, levelValues, chartData.maxValue),
            color = gridColor,
            style = Stroke(1.dp.toPx())
        )
    }

    chartData.axes.forEachIndexed { index, label ->
        drawLine(
            color = axisColor,
            start = center,
            end = radarPoint(index, axisCount, center, radius),
            strokeWidth = 1.dp.toPx()
        )
        val point = radarPoint(index, axisCount, center, radius + 18.dp.toPx())
        // drawText positions the baseline, so the 4dp drop moves the label roughly onto the
        // spoke's end point.
        drawContext.canvas.nativeCanvas.drawText(label, point.x, point.y + 4.dp.toPx(), paint)
    }

    chartData.series.forEach { item ->
        val path = radarPath(axisCount, center, radius, item.values, chartData.maxValue)
        // The translucent fill is drawn first so the solid outline stays on top. Later series
        // paint over earlier ones.
        drawPath(path, color = item.color.copy(alpha = 0.22f))
        drawPath(path, color = item.color, style = Stroke(2.dp.toPx(), cap = StrokeCap.Round))
    }
}

private fun radarPath(
    axisCount: Int,
    center: Offset,
    radius: Float,
    values: List<Float>,
    maxValue: Float
): Path {
    return Path().apply {
        repeat(axisCount) { index ->
            val value = values.getOrNull(index) ?: 0f
            // The ratio is clamped, so a value of 150 against a max of 100 lands on the outer
            // ring, and negatives land at the center.
            val point = radarPoint(index, axisCount, center, radius * (value / maxValue).coerceIn(0f, 1f))
            if (index == 0) moveTo(point.x, point.y) else lineTo(point.x, point.y)
        }
        // Closing joins the last axis point back to the first, giving one polygon.
        close()
    }
}

// The first axis points straight up; the rest follow clockwise at equal angles.
private fun radarPoint(index: Int, axisCount: Int, center: Offset, radius: Float): Offset {
    // The y axis points down in Compose, so increasing angle turns clockwise. With 4 axes, index 1
    // gives angle 0, a point directly right of center.
    val angle = -PI / 2 + (2 * PI * index / axisCount)
    return Offset(
        x = center.x + cos(angle).toFloat() * radius,
        y = center.y + sin(angle).toFloat() * radius
    )
}
