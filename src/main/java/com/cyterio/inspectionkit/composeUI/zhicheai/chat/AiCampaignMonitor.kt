/*
 * Draws a live card for one marketing campaign from an ApdmCampaignMonitorDto snapshot. The card
 * shows sent versus audience with a rounded percentage, a progress bar, a one-line status sentence
 * and five count tiles. campaignStatusColor and CampaignStatusDot turn a status string into a
 * color and a spoken label. campaignStatusLine picks the status sentence from the status, the live
 * account count, the next send time and the queue length. The card keeps no state of its own and
 * redraws only from the DTO the caller passes in.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.apdm.data.ApdmCampaignMonitorDto
import com.cyterio.inspectionkit.apdm.domain.ApdmCampaignStatusLabels
import com.cyterio.inspectionkit.apdm.domain.apdmSendingTimeText
import com.cyterio.inspectionkit.apdm.domain.apdmTime
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.tint
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons
import com.cyterio.inspectionkit.composeUI.zhicheai.components.zhNumber
import kotlin.math.roundToInt
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

/** [AiCampaignMonitor] —— 营销 Tab 内指定活动的实时数据：已发送 / 触达漏斗 / 状态。 */

fun campaignStatusColor(status: String): Color =
    when (status) {
        "scheduled" -> PrilevioAiColors.primary
        "reaching" -> PrilevioAiColors.green
        "paused" -> PrilevioAiColors.amber
        "reached" -> PrilevioAiColors.violet
        else -> PrilevioAiColors.mutedForeground
    }

/**
 * A 6dp dot filled with the status color. It has no visible text, so the semantics block gives
 * screen readers the label from ApdmCampaignStatusLabels, or the raw status string when the map
 * has no entry for it.
 */
@Composable
fun CampaignStatusDot(status: String) {
    Box(
        Modifier
            .semantics {
                contentDescription = ApdmCampaignStatusLabels[status] ?: status
            }
            .size(6.dp)
            .clip(CircleShape)
            .background(campaignStatusColor(status)),
    )
}

/**
 * Parses an ISO timestamp that carries an offset and moves it to the device's default zone. The
 * pattern gives an unpadded month and day and a zero-padded 24-hour time. Any failure while
 * parsing or formatting returns null instead of throwing.
 */
fun formatMonthDayTime(iso: String): String? = try {
    OffsetDateTime.parse(iso)
        .atZoneSameInstant(ZoneId.systemDefault())
        .format(DateTimeFormatter.ofPattern("M月d日 HH:mm"))
} catch (_: Throwable) {
    null
}

/**
 * Branch order decides the text. Paused, ended and reached win over every sending condition, so a
 * paused campaign with queued messages still reads as paused. Next come zero live accounts, then
 * no send slot, then a future slot. The queue count is used only when the next slot is not after
 * now. Passing now lets callers fix the clock.
 */
fun campaignStatusLine(
    campaign: ApdmCampaignMonitorDto,
    now: ZonedDateTime = ZonedDateTime.now(),
): String {
    // now.zone is passed along so that the isAfter check and apdmSendingTimeText work in the same
    // zone as now. A null result selects the no-slot message.
    val nextSendAt = apdmTime(campaign.nextSendAt, now.zone)
    return when {
        campaign.status == "paused" -> "已暂停，继续后接着发送"
        campaign.status == "ended" -> "活动已结束"
        campaign.status == "reached" -> "已全部发出，正在等客户回复"
        campaign.liveSendingAccounts == 0 -> "等待发送账号上线"
        nextSendAt == null -> "活动结束前已没有发送时段"
        nextSendAt.isAfter(now) -> {
            val whenText = apdmSendingTimeText(nextSendAt, now)
            // A scheduled campaign has not begun, so its text says it will start. Any other status
            // that reaches this point says sending will continue.
            if (campaign.status == "scheduled") "将于${whenText}开始发送" else "${whenText}继续发送"
        }
        campaign.queued > 0 -> "正在发送，${campaign.queued} 条消息排队中"
        else -> "每日时段内发送中"
    }
}

/**
 * Declared on RowScope so that weight(1f) splits the row evenly across the tiles. highlight swaps
 * the translucent white background and white text for the accent colors. The icon has a null
 * content description because the number and label carry the meaning.
 */
@Composable
private fun RowScope.Tile(icon: ImageVector, value: Int, label: String, highlight: Boolean = false) {
    Column(
        modifier = Modifier
            .weight(1f)
            .clip(RoundedCornerShape(12.dp))
            .background(if (highlight) PrilevioAiColors.accent else tint(Color.White, 0.15f))
            .padding(vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(2.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(icon, null, Modifier.size(16.dp), tint = if (highlight) PrilevioAiColors.accentForeground else Color.White)
        Text(zhNumber(value), color = if (highlight) PrilevioAiColors.accentForeground else Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        Text(label, color = if (highlight) PrilevioAiColors.accentForeground else tint(Color.White, 0.8f), fontSize = 10.sp)
    }
}

@Composable
fun AiCampaignMonitor(campaign: ApdmCampaignMonitorDto) {
    // Example: attempted 128 and audience 312 give about 0.410, so pct is 41. The cap at 1 keeps
    // the bar inside its track when attempted exceeds audience. An audience of 0 gives 0, which
    // avoids a NaN or infinite fraction.
    val progress = if (campaign.audience > 0) (campaign.attempted.toFloat() / campaign.audience).coerceAtMost(1f) else 0f
    val pct = (progress * 100).roundToInt()
    Column(
        Modifier
            .padding(top = 12.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(22.dp))
            .background(Brush.linearGradient(listOf(PrilevioAiColors.primary, PrilevioAiColors.violet)))
            .padding(16.dp)
    ) {
        Row(
            Modifier.fillMaxWidth().semantics {
                // Screen readers hear the raw counts here, while the visible text uses zhNumber
                // formatting.
                contentDescription = "已发送 ${campaign.attempted}/${campaign.audience}"
            },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text("已发送", color = tint(Color.White, 0.8f), fontSize = 11.sp)
                // attempted is shown at 28sp bold, and the " / audience" part sits in a smaller,
                // dimmer span after it.
                Text(buildAnnotatedString {
                    append(zhNumber(campaign.attempted))
                    withStyle(SpanStyle(fontSize = 14.sp, fontWeight = FontWeight.Medium, color = tint(Color.White, 0.8f))) { append(" / " + zhNumber(campaign.audience)) }
                }, color = Color.White, fontSize = 28.sp, fontWeight = FontWeight.Bold)
            }
            Box(
                Modifier.size(56.dp).clip(CircleShape).border(1.dp, tint(Color.White, 0.3f), CircleShape).background(tint(Color.White, 0.15f)),
                contentAlignment = Alignment.Center,
            ) { Text("$pct%", color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold) }
        }
        Box(Modifier.padding(top = 16.dp).fillMaxWidth().height(10.dp).clip(RoundedCornerShape(5.dp)).background(tint(Color.White, 0.2f))) {
            // The inner bar fills the progress fraction of the track width. At 0 it has no width
            // and only the track shows.
            Box(Modifier.fillMaxWidth(progress).fillMaxHeight().clip(RoundedCornerShape(5.dp)).background(Color.White))
        }
        // This uses the default now, so the sentence reflects the clock only when the card
        // recomposes.
        Text(campaignStatusLine(campaign), Modifier.padding(top = 8.dp), color = tint(Color.White, 0.8f), fontSize = 11.sp)
        // Five tiles share the width equally, and only leads is highlighted.
        Row(
            Modifier.padding(top = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.Top,
        ) {
            Tile(PrilevioAiIcons.eye, campaign.reached, "已触达")
            Tile(PrilevioAiIcons.eyeOff, campaign.unreachable, "未触达")
            Tile(PrilevioAiIcons.ban, campaign.declined, "拒收")
            Tile(PrilevioAiIcons.messageCircleMore, campaign.replied, "回复")
            Tile(PrilevioAiIcons.star, campaign.leads, "线索", highlight = true)
        }
    }
}

/**
 * Sample snapshot with a reaching status, one live account and two queued messages. Its status
 * line depends on the clock at preview time.
 */
@Preview(widthDp = 360, heightDp = 520, showBackground = true)
@Composable
private fun AiCampaignMonitorPreview() {
    Box(Modifier.padding(12.dp)) {
        AiCampaignMonitor(
            ApdmCampaignMonitorDto(
                "apc_01hzx0000000000000000000000",
                "半年未到店召回", "reaching",
                audience = 312, attempted = 128,
                reached = 117, unreachable = 11, declined = 2, replied = 23, leads = 6,
                nextSendAt = "2026-10-18T09:30:00+08:00",
                queued = 2,
                liveSendingAccounts = 1,
            ),
        )
    }
}
