package com.cyterio.inspectionkit.apdm.ui.dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyterio.inspectionkit.apdm.data.ApdmCampaignSummaryDto
import com.cyterio.inspectionkit.apdm.data.ApdmDashboardCampaignDto
import com.cyterio.inspectionkit.apdm.data.ApdmDashboardResultDto
import com.cyterio.inspectionkit.apdm.data.ApdmDashboardTodoDto
import com.cyterio.inspectionkit.apdm.data.ApdmDashboardUndeliveredDto
import com.cyterio.inspectionkit.apdm.data.ApdmReportMetricsDto
import com.cyterio.inspectionkit.apdm.domain.ApdmReportMetrics
import com.cyterio.inspectionkit.apdm.domain.apdmCampaignDates
import com.cyterio.inspectionkit.apdm.domain.apdmPercent
import com.cyterio.inspectionkit.apdm.ui.components.ApdmCard
import com.cyterio.inspectionkit.apdm.ui.components.ApdmIconTile
import com.cyterio.inspectionkit.apdm.ui.components.ApdmSectionTitle
import com.cyterio.inspectionkit.apdm.ui.components.ApdmStatusPill
import com.cyterio.inspectionkit.apdm.ui.components.ApdmTag
import com.cyterio.inspectionkit.apdm.ui.components.apdmPressable
import com.cyterio.inspectionkit.apdm.ui.components.topBorder
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.chat.campaignStatusColor
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons
import com.cyterio.inspectionkit.composeUI.zhicheai.components.zhNumber

import kotlin.math.roundToInt

// 私域面板的三个组件：数字看板 / 待处理 / 活动卡片。

// 数字看板：左列「进行中活动」+ 右大卡（已触达 / 回复率），下一行「产生线索 / 已转化」
@Composable
fun DashboardStats(
    dashboard: ApdmDashboardResultDto,
    funnel: ApdmReportMetrics,
    running: Int,
) {
    // Two rows 10dp apart: the first pairs the running-campaign tile with the large reach card,
    // and the second holds the leads and conversion tiles.
    Column(
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // The intrinsic height gives the row a definite height, so the fillMaxHeight on the tile
        // and the card has something to match. Without it the shorter child would not stretch to
        // the taller one.
        Row(
            // 两列撑齐等高：左列「进行中活动」被拉伸到与右列等高
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Tile is a RowScope extension, so it can only be called inside a Row, where its
            // weight(1f) splits the width evenly with the weighted card beside it.
            Tile(PrilevioAiIcons.rocket, PrilevioAiColors.primary, "进行中活动", zhNumber(running))
            // 右大卡：已触达 / 回复率
            ApdmCard(modifier = Modifier.weight(1f).fillMaxHeight()) {
                // Centering matters when the left tile makes the row taller than the two figures,
                // which would otherwise sit at the top of the stretched card.
                Column(
                    modifier = Modifier.fillMaxHeight().padding(14.dp),
                    verticalArrangement = Arrangement.Center,
                ) {
                    Figure(PrilevioAiIcons.users, PrilevioAiColors.violet, "已触达客户", zhNumber(funnel.reached))
                    // Padding comes before height and background, so the 10dp above and below is
                    // empty space and only the inner 1dp is filled with the border color, for 21dp
                    // in total.
                    Box(
                        Modifier
                            .padding(vertical = 10.dp)
                            .fillMaxWidth()
                            .height(1.dp)
                            .background(PrilevioAiColors.border),
                    )
                    // The reply rate divides replied by reached, not by audience, so customers who
                    // were never reached do not lower it; the campaign card uses the same formula.
                    Figure(PrilevioAiIcons.messageCircleMore, PrilevioAiColors.primary, "回复率", apdmPercent(funnel.replied, funnel.reached))
                }
            }
        }
        Row(
            // 同左：产生线索 / 已转化两格撑齐等高
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Leads come from the dashboard DTO, while every other figure here comes from the
            // funnel metrics, so the two sources can come from different queries.
            Tile(PrilevioAiIcons.star, PrilevioAiColors.amber, "产生线索", zhNumber(dashboard.leads))
            // This is the only tile that passes a note, so it may hold more content than its
            // neighbour, and the shared row height keeps both cards the same size.
            Tile(
                PrilevioAiIcons.trophy, PrilevioAiColors.green, "已转化",
                zhNumber(funnel.converted), note = "核销 ${zhNumber(funnel.redeemed)} 张券",
            )
        }
    }
}

// 双列「图标 + 标签 + 大数字」统计格
@Composable
private fun RowScope.Tile(
    icon: ImageVector,
    color: Color,
    label: String,
    value: String,
    note: String? = null,
) {
    // The weight shares the row width equally with the other weighted children, and fillMaxHeight
    // stretches the card to the row height fixed by IntrinsicSize.Min.
    ApdmCard(modifier = Modifier.weight(1f).fillMaxHeight()) {
        // 可选副注（如转化卡的「核销 N 张券」）
        Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.Top) {
            ApdmIconTile(icon, color)
            Text(label, modifier = Modifier.padding(top = 12.dp), color = PrilevioAiColors.mutedForeground, fontSize = 11.sp)
            Text(value, color = PrilevioAiColors.foreground, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            // When the note is null nothing is added, so the card's content is shorter, but the
            // card itself is still stretched to the row height.
            if (note != null) Text(note, color = PrilevioAiColors.mutedForeground, fontSize = 11.sp)
        }
    }
}

// 回复率大卡里的「图标 + 标签 + 大数字」小行
@Composable
private fun Figure(
    icon: ImageVector,
    color: Color,
    label: String,
    value: String,
) {
    // Figure is not a RowScope extension and takes no weight, so it sizes to its content inside
    // the reach card's Column.
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
        ApdmIconTile(icon, color)
        Column {
            Text(label, color = PrilevioAiColors.mutedForeground, fontSize = 11.sp)
            Text(value, color = PrilevioAiColors.foreground, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        }
    }
}

// 待处理：待审核 / 未跟进 / 未发出 / 账号未连接。
// 每行有色块 + 描述 + 图标，可点的带 chevron；有数的带右侧计数胶囊徽章。

@Composable
private fun TodoRowView(row: TodoRow, first: Boolean) {
    // 整行可按，按压态 0.8；首行之外带顶部分隔线
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .apdmPressable(onClick = row.onPress, pressedAlpha = 0.8f)
            .then(if (!first) Modifier.topBorder() else Modifier)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // 36dp 图标方块
        ApdmIconTile(row.icon, row.color, 36.dp)
        // The weighted text column takes all width left over, which pushes the badge and the
        // chevron to the right edge whatever the text length.
        Column(modifier = Modifier.weight(1f)) {
            Text(row.text, color = PrilevioAiColors.foreground, fontSize = 14.sp)
            // Only the blocked-sending row sets a note, so the other rows show a single line.
            if (row.note != null) {
                Text(row.note, color = PrilevioAiColors.mutedForeground, fontSize = 11.sp)
            }
        }
        // 计数胶囊徽章（有 count 才显示）
        if (row.count != null) {
            // Clip comes before background so that the fill gets the 10dp rounded corners; in the
            // other order the color would draw as a square behind the clip.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(10.dp))
                    .background(row.color)
                    .padding(horizontal = 8.dp, vertical = 2.dp),
            ) {
                Text(
                    row.count.toString(),
                    color = Color.White,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
        // The chevron appears only when the row has an onPress callback. The blocked-sending row
        // has none, so it looks non-navigable.
        if (row.onPress != null) {
            Icon(PrilevioAiIcons.chevronRight, contentDescription = null, modifier = Modifier.size(16.dp), tint = PrilevioAiColors.mutedForeground)
        }
    }
}

/**
 * Builds up to four rows in a fixed order and wires each count row to its own callback. The
 * blocked row has no callback and no count.
 */
@Composable
fun DashboardTodo(
    todo: ApdmDashboardTodoDto,
    onReviews: () -> Unit,
    onLeads: () -> Unit,
    onUndelivered: () -> Unit,
) {
    // 未发出合并为一条，计数为各活动未发出客户总数
    val undeliveredTotal = todo.undelivered.sumOf { it.count }
    // listOfNotNull drops the branches that return null, so the order stays reviews, leads,
    // undelivered, blocked, and whichever row survives first has index 0. For example, with no
    // pending reviews and 2 unhandled leads, the leads row comes first and gets no top border.
    val rows = listOfNotNull(
        if (todo.pendingReviews > 0) TodoRow(PrilevioAiIcons.messageSquareText, PrilevioAiColors.violet, "${todo.pendingReviews} 条客户回复待审核", count = todo.pendingReviews, onPress = onReviews) else null,
        if (todo.unhandledLeads > 0) TodoRow(PrilevioAiIcons.userPlus, PrilevioAiColors.green, "${todo.unhandledLeads} 条新线索还没人跟进", count = todo.unhandledLeads, onPress = onLeads) else null,
        if (undeliveredTotal > 0) TodoRow(PrilevioAiIcons.rotateCcw, PrilevioAiColors.destructive, "$undeliveredTotal 位客户没发出去，可以重试", count = undeliveredTotal, onPress = onUndelivered) else null,
        if (todo.sendingBlocked) TodoRow(PrilevioAiIcons.triangleAlert, PrilevioAiColors.amber, "发送账号未在线，消息暂停发送", note = "账号连接后自动恢复") else null,
    )
    ApdmCard(modifier = Modifier.fillMaxWidth()) {
        Box(modifier = Modifier.padding(start = 16.dp, top = 14.dp, end = 16.dp)) {
            // The subtitle is passed only when there is at least one row, so an empty list shows
            // the bare title.
            ApdmSectionTitle("待处理", if (rows.isNotEmpty()) "需要你看一下" else null)
        }
        // 列表容器顶部留 6dp
        Column(modifier = Modifier.padding(top = 6.dp)) {
            // The empty case shows one line of text instead of rows, keeping the card's height
            // from collapsing.
            if (rows.isEmpty()) {
                Text("暂时没有要处理的事", modifier = Modifier.padding(16.dp), color = PrilevioAiColors.mutedForeground, fontSize = 13.sp)
            } else {
                // Only index 0 is marked first, so every later row gets exactly one top divider
                // and the list has no line above its first row.
                rows.forEachIndexed { index, row ->
                    TodoRowView(row, index == 0)
                }
            }
        }
    }
}


// 活动卡片：标题 + 状态 pill + 「已发送 x/y」进度 + 新线索/回复数 tag + 回复率/转化。
@Composable
fun DashboardCampaignCard(item: ApdmDashboardCampaignDto, onPress: () -> Unit) {
    // The card reads only the summary and the funnel of the item plus its own attempted and
    // newLeads counts, and the whole card forwards taps to onPress.
    val summary = item.summary
    val funnel = item.funnel
    val statusColor = campaignStatusColor(summary.status)
    // Dividing by audience could give NaN or Infinity at zero, so zero audience yields 0f. Larger
    // values are capped at 1. For example, 130 attempted of 200 gives 0.65, while 250 of 200 is
    // clamped to 1 and fills the bar.
    val progress = if (funnel.audience > 0) kotlin.math.min(1f, item.attempted.toFloat() / funnel.audience.toFloat()) else 0f
    // 整卡可点，标题作为无障碍描述
    ApdmCard(modifier = Modifier.fillMaxWidth(), onClick = onPress, label = summary.title) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // 标题行：左（标题 + 日期）+ 右状态 pill
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // The weighted title column lets the status pill keep its natural width; long
                // titles wrap to two lines and then end in an ellipsis.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        summary.title,
                        color = PrilevioAiColors.foreground,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                    Text(apdmCampaignDates(summary), modifier = Modifier.padding(top = 2.dp), color = PrilevioAiColors.mutedForeground, fontSize = 11.sp)
                }
                ApdmStatusPill(summary.status)
            }
            // 进度：「已发送 x / y」+ 百分比 + 6dp 进度条
            Column {
                // SpaceBetween pins the count text to the left edge and the percentage to the
                // right edge.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top,
                ) {
                    // The text shows the raw attempted count, so it can read above the audience
                    // even though the percentage and the bar stop at 100%.
                    Text("已发送 ${zhNumber(item.attempted)}/${zhNumber(funnel.audience)}", color = PrilevioAiColors.mutedForeground, fontSize = 11.sp)
                    // roundToInt rounds halves up here, so a progress of 0.655 gives 65.5 and is
                    // shown as 66%; 0 audience shows 0%.
                    Text("${(progress * 100).roundToInt()}%", color = PrilevioAiColors.mutedForeground, fontSize = 11.sp)
                }
                // The track is 6dp tall and clipped with a 3dp radius, half its height, so both
                // ends are fully round; the fill inside inherits that clip.
                Box(
                    Modifier
                        .padding(top = 6.dp)
                        .fillMaxWidth()
                        .height(6.dp)
                        .clip(RoundedCornerShape(3.dp))
                        .background(PrilevioAiColors.muted),
                ) {
                    // fillMaxWidth takes progress as a fraction of the track width, so 0.65 fills
                    // 65% and 0 draws nothing. It uses the status color so the bar matches the
                    // pill.
                    Box(
                        Modifier
                            .fillMaxWidth(progress)
                            .fillMaxHeight()
                            .background(statusColor),
                    )
                }
            }
            // 新线索 / 回复数 tag
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // The tag values are raw integers, not passed through zhNumber like the stats
                // tiles.
                ApdmTag("新线索 ${item.newLeads}", PrilevioAiColors.green)
                ApdmTag("回复 ${funnel.replied}", PrilevioAiColors.primary)
            }
            // 底部 border 行：回复率 / 转化
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .topBorder()
                    .padding(top = 12.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Same replied-over-reached rate as the reach card on the stats panel.
                CardFigure(apdmPercent(funnel.replied, funnel.reached), "回复率")
                // 未触达时转化显示占位符
                CardFigure(if (funnel.reached > 0) "${funnel.converted}" else "—", "转化")
            }
        }
    }
}

@Composable
private fun RowScope.CardFigure(value: String, label: String) {
    // Each CardFigure takes weight 1, so the two cells split the bottom row into centred halves.
    Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(value, color = PrilevioAiColors.foreground, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        Text(label, color = PrilevioAiColors.mutedForeground, fontSize = 10.sp)
    }
}

/**
 * Light and dark previews of the to-do card and a campaign card, built from positional DTO
 * arguments and no-op callbacks. The to-do sample sets a value for each of the four rows.
 */
@PreviewLightDark
@Composable
private fun DashboardPartsPreview() {
    // 预览用空回调
    androidx.compose.foundation.layout.Column(
        modifier = Modifier
            .background(PrilevioAiColors.background)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
    ) {
        // 待审核 3 / 未跟进线索 2 / 未发出 4 / 发送受阻
        DashboardTodo(
            ApdmDashboardTodoDto(
                3, 2,
                listOf(ApdmDashboardUndeliveredDto("apc_1", "半年未到店召回", 4)),
                true,
            ),
            { }, { }, { },
        )
        // 进行中活动卡片，漏斗数据取自 previewMetrics
        DashboardCampaignCard(
            item = ApdmDashboardCampaignDto(
                ApdmCampaignSummaryDto(
                    "apc_1", "半年未到店召回", "win_back", "one_shot",
                    "reaching", 3, "2026-10-10T01:00:00Z", "2026-10-24T15:00:00Z", null,
                    "2026-10-09T08:00:00Z", null,
                ),
                previewMetrics(audience = 312, reached = 117, replied = 23, converted = 4),
                128, 6, 3,
            ),
            {},
        )
    }
}

// 活动卡片预览用的漏斗数据
private fun previewMetrics(audience: Int, reached: Int, replied: Int, converted: Int) = ApdmReportMetricsDto(
    audience, reached, 3, 5, replied,
    10, 1, 6, 0, 3,
    converted, converted, 0, 2,
)
