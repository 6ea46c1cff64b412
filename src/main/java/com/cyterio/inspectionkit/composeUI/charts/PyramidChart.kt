/*
 * Renders a mirrored horizontal bar chart from a Gson element inside a fixed-height rounded card.
 * PyramidChart parses the element and then takes one of two paths: it draws the bars on a Canvas
 * with a two-entry legend underneath, or it shows centered placeholder text when parsing yields
 * null. Parsing guarantees a non-empty item list and a positive maxValue before drawing runs.
 * drawPyramidChart relies on both, dividing by the item count for row height and by maxValue to
 * scale every bar.
 */
package com.cyterio.inspectionkit.composeUI.charts

import android.graphics.Paint
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.cyterio.inspectionkit.composeUI.comm.Colors
import kotlin.math.max

@Composable
fun PyramidChart(element: JsonElement?) {
    // Keyed on element, so a new JSON element is parsed again, while recompositions with the same
    // element reuse the earlier result.
    val data = remember(element) { parsePyramidChartData(element) }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(260.dp)
            .background(Color(0xFFFAFBFD), RoundedCornerShape(10.dp))
            .padding(horizontal = 12.dp, vertical = 10.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // The Canvas branch never sees zero items, which would otherwise turn the row height into
        // a division by zero.
        if (data != null && data.items.isNotEmpty()) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // weight(1f) gives the Canvas whatever height the 260dp box leaves after padding,
                // the spacer and the legend row.
                Canvas(modifier = Modifier.fillMaxWidth().weight(1f)) {
                    drawPyramidChart(this, data)
                }
                Spacer(modifier = Modifier.height(8.dp))
                PyramidLegend(data)
            }
        } else {
            // Shown when the element is null, has no data array or no usable rows, or when every
            // value is zero or below.
            Text(
                text = "图表数据待渲染",
                fontSize = 14.sp,
                color = Colors.color999,
                modifier = Modifier.align(Alignment.Center),
            )
        }
    }
}

@Composable
private fun PyramidLegend(data: PyramidChartData) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The legend carries only the two side names; the per-row series colors appear on the
        // canvas labels instead.
        PyramidLegendItem("左：${data.leftLabel}")
        PyramidLegendItem("右：${data.rightLabel}")
    }
}

@Composable
private fun PyramidLegendItem(label: String) {
    Text(
        text = label,
        fontSize = 13.sp,
        color = Color(0xFF5F718A),
    )
}

private fun parsePyramidChartData(json: JsonElement?): PyramidChartData? {
    val obj = json?.asJsonObject ?: return null
    val leftLabel = obj.getString("leftLabel") ?: "左侧"
    val rightLabel = obj.getString("rightLabel") ?: "右侧"
    // A missing data array ends parsing with null, while missing side labels fall back to the
    // defaults above.
    val data = obj.getAsJsonArray("data") ?: return null
    // Non-object entries and objects without a label are dropped, so rows keep the order of the
    // entries that survive.
    val items = data.mapNotNull { value -> value.takeIf { it.isJsonObject }?.asJsonObject?.toPyramidItem() }
    // The scale is the largest single value on either side. For example, rows (3, 8) and (5, 2)
    // give 8, so the first row's right bar spans the full half width.
    val maxValue = items.maxOfOrNull { max(it.left, it.right) } ?: 0f

    // Rejecting a maxValue of zero or less keeps the drawing code from dividing by zero, so an
    // all-zero data set shows the placeholder.
    return PyramidChartData(
        leftLabel = leftLabel,
        rightLabel = rightLabel,
        items = items,
        maxValue = maxValue,
    ).takeIf { items.isNotEmpty() && !(maxValue <= 0f) }
}

private fun JsonObject.toPyramidItem(): PyramidItem? {
    val label = getString("label") ?: return null
    // A missing or non-numeric side counts as 0, which draws a zero-width bar but still prints 0
    // beside it.
    val left = getFloat("left") ?: 0f
    val right = getFloat("right") ?: 0f
    return PyramidItem(label = label, left = left, right = right)
}

private fun JsonObject.getFloat(key: String): Float? {
    // Yields null for absent keys, JSON null, strings and booleans, so numeric text such as "5"
    // counts as missing.
    return get(key)
        ?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isNumber }
        ?.asFloat
}

// Each row draws two bars mirrored around the chart center: left values grow leftward, right values rightward.
private fun drawPyramidChart(scope: DrawScope, chartData: PyramidChartData) {
    val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color(0xFF5F718A).toArgb()
        textSize = with(scope) { 11.sp.toPx() }
        textAlign = Paint.Align.LEFT
    }
    val valuePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color(0xFF8EA0BB).toArgb()
        textSize = with(scope) { 10.sp.toPx() }
        textAlign = Paint.Align.CENTER
    }

    // The leftmost 82dp holds the row labels; the remaining width is split evenly around centerX.
    val labelWidth = with(scope) { 82.dp.toPx() }
    val chartWidth = scope.size.width - labelWidth
    val centerX = labelWidth + chartWidth / 2f
    val gap = with(scope) { 10.dp.toPx() }
    val topPadding = with(scope) { 10.dp.toPx() }
    val bottomPadding = with(scope) { 8.dp.toPx() }
    // Each side can grow to half the chart width minus one gap, leaving a channel two gaps wide at
    // the center between the bars.
    val halfBarMaxWidth = (chartWidth - gap * 2f) / 2f
    // Rows share the usable height evenly. For example, 200px and 4 items give 50px rows, each
    // with a 21px bar.
    val rowHeight = (scope.size.height - topPadding - bottomPadding) / chartData.items.size
    val barHeight = rowHeight * 0.42f
    val cornerRadius = with(scope) { 4.dp.toPx() }
    val valueOffset = with(scope) { 14.dp.toPx() }

    chartData.items.forEachIndexed { index, item ->
        val color = chartSeriesColor(index)
        val y = topPadding + index * rowHeight + rowHeight / 2f
        // Widths scale linearly against maxValue, so the largest value reaches halfBarMaxWidth and
        // half of it reaches half that width.
        val leftWidth = halfBarMaxWidth * (item.left / chartData.maxValue)
        val rightWidth = halfBarMaxWidth * (item.right / chartData.maxValue)
        // Left bars end at centerX minus gap and grow leftward, so their start moves left as the
        // value rises. Right bars start at centerX plus gap.
        val leftStart = centerX - gap - leftWidth
        val rightStart = centerX + gap

        scope.drawRoundRect(
            color = color,
            topLeft = Offset(leftStart, y - barHeight / 2f),
            size = Size(leftWidth, barHeight),
            cornerRadius = CornerRadius(cornerRadius, cornerRadius),
        )
        scope.drawRoundRect(
            color = color,
            topLeft = Offset(rightStart, y - barHeight / 2f),
            size = Size(rightWidth, barHeight),
            cornerRadius = CornerRadius(cornerRadius, cornerRadius),
        )

        // Labels start at x 0 inside the label column, and adding cornerRadius lowers the baseline
        // slightly toward the bar's middle. apply recolors the shared Paint for every row before
        // drawing.
        scope.drawContext.canvas.nativeCanvas.drawText(
            item.label,
            0f,
            y + cornerRadius,
            labelPaint.apply { this.color = color.toArgb() },
        )
        // Values are centered valueOffset beyond each bar's outer end, so they follow the bar
        // length rather than a fixed column.
        scope.drawContext.canvas.nativeCanvas.drawText(
            item.left.formatPyramidValue(),
            leftStart - valueOffset,
            y + cornerRadius,
            valuePaint,
        )
        scope.drawContext.canvas.nativeCanvas.drawText(
            item.right.formatPyramidValue(),
            rightStart + rightWidth + valueOffset,
            y + cornerRadius,
            valuePaint,
        )
    }
}

private fun Float.formatPyramidValue(): String {
    // Whole numbers print without decimals, so 12.0 becomes "12". Others keep one decimal, so 7.4
    // stays "7.4".
    return if (this == toInt().toFloat()) toInt().toString() else "%.1f".format(this)
}
