/*
 * Reads a campaign kind and an audience count from a settled JSON object and shows each value it
 * finds as a small tinted label chip. The two readers return null when a field is missing or has
 * the wrong type, and AiBuildSummary skips any null. The result is zero, one or two chips, with
 * the kind chip always placed before the audience chip.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.google.gson.JsonObject
import com.cyterio.inspectionkit.apdm.domain.ApdmCampaignKindLabels
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.tint
import com.cyterio.inspectionkit.composeUI.zhicheai.components.zhNumber

internal fun settledKind(settled: JsonObject): String? {
    // An object or array under "kind" returns null instead of being converted with asString.
    val el = settled.get("kind") ?: return null
    return if (el.isJsonPrimitive) el.asString else null
}

internal fun settledAudienceCount(settled: JsonObject): Int? {
    val el = settled.get("audienceCount") ?: return null
    // Only a numeric primitive passes this check, so a string such as "12" returns null.
    if (!el.isJsonPrimitive || !el.asJsonPrimitive.isNumber) return null
    return el.asInt
}

/** 取活动草案摘要标签：类型 + 覆盖客户数。 */
@Composable
internal fun AiBuildSummary(
    settled: JsonObject,
    showAudience: Boolean = true,
) {
    // A kind missing from ApdmCampaignKindLabels drops that chip instead of showing the raw key.
    val kindLabel = settledKind(settled)?.let { ApdmCampaignKindLabels[it] }
    // When showAudience is false, the count is hidden even if the JSON contains one.
    val audienceLabel = if (showAudience) {
        settledAudienceCount(settled)?.let { "${zhNumber(it)} 位客户" }
    } else {
        null
    }
    // For example, if "kind" is missing and audienceCount is 5, only the audience chip is drawn.
    listOfNotNull(kindLabel, audienceLabel).forEach { label ->
        Text(
            label,
            modifier = Modifier
                .semantics { contentDescription = "活动：$label" }
                .clip(RoundedCornerShape(10.dp))
                .background(PrilevioAiColors.primary.tint(0.1f))
                .padding(horizontal = 8.dp, vertical = 2.dp),
            color = PrilevioAiColors.primary,
            fontSize = 10.sp,
        )
    }
}
