/*
 * Turns a widget name and an optional JSON payload string into one muted text line with a green
 * check, or into nothing. The payload is parsed once and narrowed to a JSON object. Settled
 * widgets then map their step key through SettledLabels, while all others read their text directly
 * through stringField.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.google.gson.JsonObject
import com.cyterio.inspectionkit.composeUI.message.widgets.parseWidgetJson
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons

/**
 * Renders a compact, muted single-line plan widget followed by a checkmark.
 * `apdm_plan_settled` shows the label of the settled `step`; any other widget shows its `text` field.
 * Nothing is drawn when no label can be resolved.
 */
@Composable
fun PlanTimelineLine(widget: String, payload: String?) {
    // If parsing yields null or a non-object value, json is null and both branches below end with
    // a null label.
    val json = parseWidgetJson(payload)?.takeIf { it.isJsonObject }?.asJsonObject

    val label: String? = if (widget == "apdm_plan_settled") {
        // A step that is missing, not a string, or not one of the six keys gives null, so
        // {"step":"how"} draws nothing.
        SettledLabels[stringField(json, "step")]
    } else {
        stringField(json, "text")
    }
    // Returning before the Row means an unresolvable widget takes no space in the layout.
    if (label == null) return

    Row(
        modifier = Modifier.padding(horizontal = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            color = PrilevioAiColors.mutedForeground,
            fontSize = 12.sp,
        )
        // With a null contentDescription, accessibility services treat the check as decorative.
        Icon(
            imageVector = PrilevioAiIcons.check,
            contentDescription = null,
            modifier = Modifier.size(13.dp),
            tint = PrilevioAiColors.green,
        )
    }
}

private val SettledLabels: Map<String, String> = mapOf(
    "what" to "确定营销类型",
    "who" to "确定目标客户",
    "when" to "确定活动时间",
    "which" to "确定优惠",
    "messages" to "确定文案",
    "launch" to "启动活动",
)

private fun stringField(json: JsonObject?, key: String): String? {
    val element = json?.get(key) ?: return null
    // Only a JSON string primitive counts. Numbers, booleans, JSON null, arrays and objects all
    // give null, so {"text":5} draws nothing.
    return if (element.isJsonPrimitive && element.asJsonPrimitive.isString) element.asString else null
}

@Preview
@Composable
private fun PlanTimelineLinePreview() {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // The first call takes the text branch, and the second resolves "who" through
        // SettledLabels.
        PlanTimelineLine(
            widget = "apdm_plan_progress",
            payload = """{"text":"已筛选出 312 位客户"}""",
        )
        PlanTimelineLine(
            widget = "apdm_plan_settled",
            payload = """{"step":"who"}""",
        )
    }
}
