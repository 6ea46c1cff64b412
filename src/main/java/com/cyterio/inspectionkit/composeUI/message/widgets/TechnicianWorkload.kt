/*
 * Shows a card listing each technician's workload, parsed from a JSON payload, with one row per
 * technician holding a name, a progress bar and a finished/total count. The payload is parsed once
 * per distinct string through remember, and an empty or unparsable result shows an empty-state
 * card instead of the list. Each row turns pending work, or in-progress work when nothing is
 * pending, into a fraction of the total, and a Canvas draws it as a coloured fill over a grey
 * rounded track. Parsing accepts a bare array or an object holding a data array, and skips entries
 * that lack a name.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.cyterio.inspectionkit.composeUI.charts.chartSeriesColor

@Composable
fun TechnicianWorkload(payload: String) {
    val workloads = remember(payload) { parseTechnicianWorkloads(payload) }
    // An empty list covers every parse failure as well as a valid payload with no usable entries,
    // so both cases end here.
    if (workloads.isEmpty()) {
        ComponentStateCard(
            "暂无技师工作量数据",
            "当前没有可展示的技师任务。",
        )
        return
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(Color.White),
    ) {
        // The strip's height grows with the row count, so three rows give 3 * 34 + 58 = 160 dp.
        Box(
            modifier = Modifier
                .width(3.dp)
                .height((workloads.size * 34 + 58).dp)
                .background(Color(0xFFE6EEF8)),
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(
                text = "技师工作量",
                color = Color(0xFF1F2937),
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold,
            )
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                workloads.forEach { workload ->
                    TechnicianWorkloadRow(workload)
                }
            }
        }
    }
}

@Composable
private fun TechnicianWorkloadRow(workload: TechnicianWorkloadData) {
    val total = workload.total
    // The bar shows pending work when there is any, otherwise work in progress.
    val value = if (workload.pending > 0) workload.pending else workload.inProgress
    // The colour follows the same pending check as the value, so the colour shows which count the
    // bar measures.
    val color = if (workload.pending > 0) chartSeriesColor(2) else chartSeriesColor(0)
    // A zero total gives 0 rather than dividing by zero. For example, pending 3 of total 12 gives
    // 0.25.
    val progress = if (total > 0) value.toFloat() / total else 0f
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = workload.name,
            modifier = Modifier.width(72.dp),
            color = Color(0xFF5F718A),
            fontSize = 15.sp,
            lineHeight = 20.sp,
        )
        WorkloadProgressBar(
            progress = progress,
            color = color,
            modifier = Modifier
                .weight(1f)
                .height(10.dp),
        )
        Spacer(modifier = Modifier.width(14.dp))
        // The count pairs finishedToday with total, not with the value the bar draws.
        Text(
            text = "${workload.finishedToday}/$total",
            modifier = Modifier.width(42.dp),
            color = Color(0xFF5F718A),
            fontSize = 14.sp,
            lineHeight = 18.sp,
        )
    }
}

@Composable
private fun WorkloadProgressBar(
    progress: Float,
    color: Color,
    modifier: Modifier = Modifier,
) {
    // The draw lambda is remembered so it is rebuilt only when progress or colour changes.
    val onDraw = remember<DrawScope.() -> Unit>(progress, color) {
        {
            val barHeight = size.height
            val radius = CornerRadius(barHeight / 2f, barHeight / 2f)
            drawRoundRect(
                color = Color(0xFFE6EBF2),
                topLeft = Offset.Zero,
                size = size,
                cornerRadius = radius,
            )
            // Progress is clamped to 0..1, and any positive share is widened to at least the bar's
            // height so it still shows as a round cap. For example, 0.01 of a 200 by 10 bar gives
            // 2, which becomes 10.
            val width = (size.width * progress.coerceIn(0f, 1f)).coerceAtLeast(if (progress > 0f) size.height else 0f)
            if (width > 0f) {
                drawRoundRect(
                    color = color,
                    topLeft = Offset.Zero,
                    size = Size(width, size.height),
                    cornerRadius = radius,
                )
            }
        }
    }
    Canvas(modifier = modifier, onDraw = onDraw)
}

private fun parseTechnicianWorkloads(payload: String): List<TechnicianWorkloadData> {
    // Malformed JSON is caught here and yields an empty list rather than an exception.
    val root = runCatching { JsonParser.parseString(payload) }.getOrNull() ?: return emptyList()
    val data = when {
        root.isJsonArray -> root.asJsonArray
        // For an object root, only the array under the data key is read. A root that is neither an
        // array nor an object gives an empty list.
        root.isJsonObject -> root.asJsonObject.getAsJsonArray("data")
        else -> null
    } ?: return emptyList()
    return data.mapNotNull { element ->
        val obj = element.asJsonObjectOrNull() ?: return@mapNotNull null
        // Elements that are not objects or have no primitive name are dropped, so the list can be
        // shorter than the input array.
        val name = obj.getString("name") ?: return@mapNotNull null
        // Each count tries the camelCase key first, then the snake_case one, and falls back to 0.
        TechnicianWorkloadData(
            name = name,
            inProgress = obj.getInt("inProgress") ?: obj.getInt("in_progress") ?: 0,
            pending = obj.getInt("pending") ?: 0,
            finishedToday = obj.getInt("finishedToday") ?: obj.getInt("finished_today") ?: 0,
        )
    }
}

private fun JsonElement.asJsonObjectOrNull(): JsonObject? =
    if (isJsonObject) asJsonObject else null

/**
 * Any primitive counts, so a numeric or boolean name is read as text, while a JSON null gives
 * null.
 */
private fun JsonObject.getString(key: String): String? =
    get(key)?.takeIf { it.isJsonPrimitive }?.asString

/**
 * Only numeric primitives are accepted, so a number written as a quoted string gives null.
 */
private fun JsonObject.getInt(key: String): Int? =
    get(key)?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isNumber }?.asInt
