/*
 * Renders a flow-row header made of an optional tinted tool chip followed by an optional settings
 * summary. The chip is drawn only when showChip is set and a tool is present. Inside it, a
 * campaign status dot comes before the tool icon and title. The summary is drawn on its own and is
 * told whether a campaign is absent.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.google.gson.JsonObject
import com.cyterio.inspectionkit.apdm.data.ApdmCampaignMonitorDto
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiTool
import com.cyterio.inspectionkit.composeUI.zhicheai.tint

/**
 * FlowRow 作用域：渲染工具 chip（有 campaign 时带状态点）+ 设置汇总。
 */
internal class FlowRowChipContent(
    private val showChip: Boolean,
    private val chipTool: PrilevioAiTool?,
    private val settled: JsonObject?,
    private val campaign: ApdmCampaignMonitorDto?
) {
    @Composable
    @Suppress("UnusedReceiverParameter")
    operator fun FlowRowScope.invoke() {
        // Both conditions must hold; with showChip false, a given tool still draws no chip.
        if (showChip && chipTool != null) {
            // Local name holds the tool already checked as non-null above.
            val tool = chipTool
            Row(
                modifier = Modifier.clip(RoundedCornerShape(10.dp)).background(tool.color.tint(0.1f))
                    .padding(horizontal = 8.dp, vertical = 2.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // With no campaign, no dot is drawn and the chip starts with the icon.
                campaign?.let { CampaignStatusDot(it.status) }
                Icon(tool.icon, null, modifier = Modifier.size(11.dp), tint = tool.color)
                Text(tool.title, color = tool.color, fontSize = 10.sp)
            }
        }
        // Drawn even when the chip is hidden; the second argument is true only when campaign is
        // null.
        settled?.let { AiBuildSummary(it, campaign == null) }
    }
}
