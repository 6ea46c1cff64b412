/*
 * Draws a four-step workflow progress strip from a JSON payload string. The payload is parsed into
 * steps whose order and labels come from workflowStepSpecs, and each step's status is read from
 * its key or its snake_case alias. If the payload is not valid JSON or its root is not an object,
 * the parsed list is empty and a fallback ComponentStateCard is shown instead. Otherwise the steps
 * are drawn as dot-and-label nodes in a row, joined by connectors coloured by the status of the
 * step on their left.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * The order of this list sets the left-to-right order of the nodes.
 */
private val workflowStepSpecs = listOf(
    WorkflowStepSpec("preInspection", "pre_inspection", "预检"),
    WorkflowStepSpec("inspection", "inspection", "检测"),
    WorkflowStepSpec("construction", "construction", "施工"),
    WorkflowStepSpec("deliveryCheck", "delivery_check", "交车检")
)

@Composable
fun WorkflowProgress(payload: String) {
    // Keyed on payload, so parsing runs again only when the string changes.
    val steps = remember(payload) { parseWorkflowProgress(payload) }
    // Mapping over the four specs never drops entries, so the list is empty only when parsing
    // fails; otherwise it has exactly four steps.
    if (steps.isEmpty()) {
        ComponentStateCard(
            title = "工作流进度暂无法展示",
            message = "数据格式异常，请重新生成或稍后再试。"
        )
        return
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(Color(0xFFF8FAFC))
    ) {
        // A 3dp accent bar on the left edge; the Column's 16dp start padding keeps the content
        // clear of it.
        Box(
            modifier = Modifier
                .width(3.dp)
                .fillMaxHeight()
                .background(Color(0xFFE2E8F0))
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 12.dp, end = 12.dp, bottom = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "工作流进度",
                color = Color(0xFF1E293B),
                fontWeight = FontWeight.Bold,
                fontSize = 14.sp
            )
            Spacer(modifier = Modifier.height(8.dp))
            WorkflowProgressSteps(steps = steps)
        }
    }
}

@Composable
private fun WorkflowProgressSteps(steps: List<WorkflowStep>) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Four steps give node, connector, node, connector, node, connector, node: seven children,
        // each weighted 1f, so they share the width equally.
        steps.forEachIndexed { index, step ->
            WorkflowStepNode(step = step, modifier = Modifier.weight(1f))
            if (index != steps.lastIndex) {
                WorkflowStepConnector(
                    status = step.status,
                    modifier = Modifier
                        .weight(1f)
                        .padding(bottom = 16.dp)
                )
            }
        }
    }
}

@Composable
private fun WorkflowStepNode(
    step: WorkflowStep,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A 12dp dot filled with the colour of the step's status.
        Box(
            modifier = Modifier
                .size(12.dp)
                .clip(CircleShape)
                .background(step.status.color)
        )
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = step.label,
            color = Color(0xFF64748B),
            fontSize = 10.sp,
            lineHeight = 12.sp
        )
    }
}

@Composable
private fun WorkflowStepConnector(
    status: WorkflowStatus,
    modifier: Modifier = Modifier
) {
    Canvas(
        modifier = modifier
            .height(4.dp)
            .fillMaxWidth()
    ) {
        // The connector is green only when the step to its left is Completed; every other status
        // draws it grey.
        val color = if (status == WorkflowStatus.Completed) {
            Color(0xFF22C55E)
        } else {
            Color(0xFFE5E7EB)
        }
        // The line runs through the vertical middle of the 4dp canvas.
        drawLine(
            color = color,
            start = Offset(0f, size.height / 2f),
            end = Offset(size.width, size.height / 2f),
            strokeWidth = 2.dp.toPx()
        )
    }
}

private fun parseWorkflowProgress(payload: String): List<WorkflowStep> {
    // parseString throws on malformed text, and runCatching turns that into an empty list.
    val root = runCatching { JsonParser.parseString(payload) }.getOrNull() ?: return emptyList()
    val jsonObject = root.asJsonObjectOrNull() ?: return emptyList()
    return workflowStepSpecs.map { spec ->
        // Primary key first, then the snake_case alias.
        val raw = jsonObject.getString(spec.key) ?: jsonObject.getString(spec.alias)
        WorkflowStep(
            key = spec.key,
            label = spec.label,
            status = WorkflowStatus.fromRaw(raw)
        )
    }
}

private fun JsonElement.asJsonObjectOrNull(): JsonObject? {
    return if (isJsonObject) asJsonObject else null
}

/**
 * Returns null for a missing key and for objects, arrays or JSON null, which are not primitives;
 * numbers and booleans come back in string form.
 */
private fun JsonObject.getString(key: String): String? {
    return get(key)
        ?.takeIf { it.isJsonPrimitive }
        ?.asString
}
