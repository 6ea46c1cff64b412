/*
 * Renders a home-screen section of recent campaign activity as a header plus a grid of tappable
 * cards, drawing nothing when the list is empty. AiRecentActivity lays out the header and a
 * FlowRow, and passes each AiHomeCampaignActivity to CampaignTile. CampaignTile derives a
 * send-progress fraction, a status colour and an action label from that one record, then draws a
 * title, a status pill, a progress bar and metric chips. Highlight draws those chips. Taps flow
 * back out through onOpen and onMore; the composables hold no state of their own.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.apdm.domain.ApdmCampaignStatusLabels
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.tint
import com.cyterio.inspectionkit.composeUI.zhicheai.prilevioAiToolForFeature
import com.cyterio.inspectionkit.composeUI.zhicheai.chat.campaignStatusColor
import com.cyterio.inspectionkit.composeUI.zhicheai.components.zhNumber
import com.cyterio.inspectionkit.network.ai.AiHomeCampaignActivity
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Sample records, used by the preview at the end of this file.
 */
val PreviewActivity = listOf(
    AiHomeCampaignActivity("win_back", "apc_1", "半年未到店老客户召回", "reaching", 312, 128, 23, 6, null, "2026-10-17T09:00:00+08:00"),
    AiHomeCampaignActivity("maintenance", "apc_2", "十月保养提醒", "paused", 86, 40, 5, 0, null, "2026-10-16T09:00:00+08:00"),
)

@Composable
fun AiRecentActivity(
    items: List<AiHomeCampaignActivity>,
    more: Boolean,
    wide: Boolean,
    onOpen: (AiHomeCampaignActivity) -> Unit,
    onMore: () -> Unit,
) {
    // An empty list returns before the header is drawn, so the whole section disappears rather
    // than showing a bare title.
    if (items.isEmpty()) return
    Column {
        Row(
            Modifier.fillMaxWidth().padding(top = 22.dp, bottom = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text("最近动态", color = PrilevioAiColors.foreground, fontSize = 15.sp, fontWeight = FontWeight.Medium)
            // The "see all" link is composed only when more is true, so onMore can fire only in
            // that case.
            if (more) {
                Text(
                    "查看全部",
                    color = PrilevioAiColors.primary,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    modifier = Modifier.clickable(onClick = onMore).padding(4.dp),
                )
            }
        }
        FlowRow(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            maxItemsInEachRow = if (wide) 2 else 1,
        ) {
            // Every tile gets weight(1f), so tiles on the same row split its width equally. Each
            // click lambda captures its own item, so onOpen receives the tapped campaign.
            items.forEach { item -> CampaignTile(item, Modifier.weight(1f)) { onOpen(item) } }
        }
    }
}

@Composable
private fun CampaignTile(
    activity: AiHomeCampaignActivity,
    modifier: Modifier,
    onPress: () -> Unit,
) {
    val statusColor = campaignStatusColor(activity.status)
    val audience = activity.audience
    // Progress is attempted divided by audience, capped at 1. For example, attempted 128 of
    // audience 312 gives 0.410, shown as 41%. If attempted exceeds audience, the value clamps to 1
    // (100%). An audience of 0 or less gives 0, which avoids a division that would produce NaN or
    // Infinity.
    val progress = if (audience > 0) min(1f, activity.attempted.toFloat() / audience.toFloat()) else 0f
    // Only the "paused" status gets the resume label; every other status gets the view-progress
    // label.
    val ctaLabel = if (activity.status == "paused") "继续" else "查看进度"
    // The tool is looked up by a fixed feature key and may be null, so its title is read with a
    // safe call in the bottom row.
    val tool = prilevioAiToolForFeature("apdm")
    // homeCard is applied before clickable and padding, so the whole card, padding included, is
    // the tap target. The title becomes the card's accessibility description.
    Column(
        modifier
            .homeCard(elevation = 3)
            .semantics { contentDescription = activity.title }
            .clickable(onClick = onPress)
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(
                activity.title,
                Modifier.weight(1f),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                color = PrilevioAiColors.foreground,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
            )
            // The pill background is the status colour tinted to 0.12, while its dot and text use
            // the full colour.
            Row(
                Modifier
                    .clip(RoundedCornerShape(10.dp))
                    .background(statusColor.tint(0.12f))
                    .padding(horizontal = 8.dp, vertical = 2.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                Box(Modifier.size(6.dp).clip(CircleShape).background(statusColor))
                // Unmapped statuses fall back to showing the raw status string.
                Text(ApdmCampaignStatusLabels[activity.status] ?: activity.status, color = statusColor, fontSize = 11.sp, fontWeight = FontWeight.Medium)
            }
        }
        Column {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                Text("已发送 ${activity.attempted.zhNumber()}/${audience.zhNumber()}", color = PrilevioAiColors.mutedForeground, fontSize = 11.sp)
                Text("${(progress * 100).roundToInt()}%", color = PrilevioAiColors.mutedForeground, fontSize = 11.sp)
            }
            // The 6dp track is drawn in the muted colour. The inner bar fills the fraction given
            // by progress, so 0 leaves only the track visible and 1 fills it completely.
            Box(
                Modifier.padding(top = 6.dp).fillMaxWidth().height(6.dp).clip(RoundedCornerShape(3.dp)).background(PrilevioAiColors.muted),
                contentAlignment = Alignment.TopStart,
            ) {
                Box(Modifier.fillMaxWidth(progress).fillMaxHeight().clip(RoundedCornerShape(3.dp)).background(statusColor))
            }
        }
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Top) {
                Highlight("新线索 ${activity.newLeads}", PrilevioAiColors.green)
                Highlight("回复 ${activity.replied}", PrilevioAiColors.primary)
            }
            Text("${tool?.title} · $ctaLabel", color = PrilevioAiColors.mutedForeground, fontSize = 11.sp)
        }
    }
}

/**
 * Draws a rounded chip whose text uses the full colour over a background of the same colour tinted
 * to 0.1.
 */
@Composable
private fun Highlight(text: String, color: Color) {
    Text(
        text,
        Modifier.clip(RoundedCornerShape(8.dp)).background(color.tint(0.1f)).padding(horizontal = 8.dp, vertical = 4.dp),
        color = color,
        fontSize = 11.sp,
        fontWeight = FontWeight.Medium,
    )
}

/**
 * Previews the single-column layout with the "see all" link visible.
 */
@Preview
@Composable
private fun AiRecentActivityPreview() {
    Column(Modifier.background(PrilevioAiColors.background).padding(16.dp)) {
        AiRecentActivity(PreviewActivity, more = true, wide = false, onOpen = {}, onMore = {})
    }
}
