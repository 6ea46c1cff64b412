package com.cyterio.inspectionkit.apdm.ui.campaign

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.apdm.data.ApdmCampaignDefinitionDto
import com.cyterio.inspectionkit.apdm.data.ApdmCampaignLeadsResultDto
import com.cyterio.inspectionkit.apdm.data.ApdmCampaignReportDto
import com.cyterio.inspectionkit.apdm.data.ApdmCouponCampaignSummaryDto
import com.cyterio.inspectionkit.apdm.data.ApdmReplyDraftReviewSummaryDto
import com.cyterio.inspectionkit.apdm.domain.ApdmDraftStatusLabels
import com.cyterio.inspectionkit.apdm.domain.ApdmReviewAction
import com.cyterio.inspectionkit.apdm.data.ApdmSummaryStreamEvent
import com.cyterio.inspectionkit.apdm.domain.LeadStatusLabels
import com.cyterio.inspectionkit.apdm.domain.apdmDay
import com.cyterio.inspectionkit.apdm.domain.apdmPercent
import com.cyterio.inspectionkit.apdm.ui.components.ApdmCard
import com.cyterio.inspectionkit.apdm.ui.components.ApdmEmptyList
import com.cyterio.inspectionkit.apdm.ui.components.ApdmListSkeleton
import com.cyterio.inspectionkit.apdm.ui.components.ApdmPlate
import com.cyterio.inspectionkit.apdm.ui.components.ApdmSectionTitle
import com.cyterio.inspectionkit.apdm.ui.components.ReviewAction
import com.cyterio.inspectionkit.apdm.ui.components.ReviewActionTone
import com.cyterio.inspectionkit.apdm.ui.components.ReviewField
import com.cyterio.inspectionkit.apdm.ui.components.apdmPressable
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons
import kotlinx.coroutines.flow.Flow

/** The Analysis tab's summary run: a fresh AI summary stream of the view model's campaign. */
internal class AnalysisTabAction(private val viewModel: ApdmCampaignDetailViewModel) : () -> Flow<ApdmSummaryStreamEvent> {
    override fun invoke(): Flow<ApdmSummaryStreamEvent> = viewModel.streamSummary()
}

@Composable
private fun TabText(text: String, muted: Boolean = false, bold: Boolean = false) {
    Text(
        text,
        color = if (muted) PrilevioAiColors.mutedForeground else PrilevioAiColors.foreground,
        fontSize = if (bold) 14.sp else 13.sp,
        fontWeight = if (bold) FontWeight.Medium else null,
    )
}

/** Leads the campaign brought in; a lead opens its follow-up. */
@Composable
internal fun LeadsTab(
    leads: ApdmCampaignLeadsResultDto?,
    failed: Boolean,
    openLead: (String) -> Unit,
    onCompose: () -> Unit,
) {
    when {
        failed && leads == null -> ApdmEmptyList(PrilevioAiIcons.cloudOff, "线索没有加载出来")
        leads == null -> ApdmListSkeleton()
        leads.rows.isEmpty() -> ApdmEmptyList(PrilevioAiIcons.userPlus, "这次活动还没有产生线索")
        else -> Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            leads.rows.forEach { lead ->
                ApdmCard(Modifier.fillMaxWidth(), onClick = LeadClickHandler(openLead, lead.leadId), label = lead.licensePlateNo) {
                    Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                            ApdmPlate(lead.licensePlateNo)
                            TabText(LeadStatusLabels[lead.status] ?: lead.status, bold = true)
                        }
                        TabText(listOfNotNull(lead.customerName, lead.vehicleName.takeIf { it.isNotEmpty() }).joinToString(" · "))
                        if (lead.intention.isNotEmpty()) TabText(lead.intention, muted = true)
                        TabText("${lead.assigneeName} · ${apdmDay(lead.createdAt)}", muted = true)
                    }
                }
            }
        }
    }
}

/**
 * What the campaign sends: its message variants and attachments, and the coupon it carries (which
 * opens the coupon's details); the campaign's AI conversation when it has one.
 */
@Composable
internal fun ContentTab(
    definition: ApdmCampaignDefinitionDto?,
    report: ApdmCampaignReportDto?,
    coupon: ApdmCouponCampaignSummaryDto?,
    audience: Int,
    openConversation: (() -> Unit)?,
) {
    var couponOpen by remember { mutableStateOf(false) }
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        if (definition == null) {
            TabText("活动内容仅对活动负责人可见。", muted = true)
        } else {
            ApdmCard(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    ApdmSectionTitle("消息内容", "发给 $audience 位客户")
                    definition.variants.forEachIndexed { i, variant ->
                        val sent = report?.variants?.getOrNull(i)?.metrics
                        TabText("版本 ${i + 1}", bold = true)
                        TabText(variant.text)
                        if (sent != null) TabText("触达 ${sent.reached} · 回复 ${sent.replied}（${apdmPercent(sent.replied, sent.reached)}）", muted = true)
                    }
                    if (definition.content.imageAttachmentIds.isNotEmpty()) TabText("附图 ${definition.content.imageAttachmentIds.size} 张", muted = true)
                }
            }
        }
        if (coupon != null) {
            ApdmCard(Modifier.fillMaxWidth(), onClick = { couponOpen = true }, label = coupon.title) {
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    ApdmSectionTitle("活动优惠券", coupon.title)
                    TabText("已核销 ${coupon.redeemedCount}" + (coupon.stockLeft?.let { " · 剩余 $it" } ?: ""), muted = true)
                }
            }
        }
        if (openConversation != null) ReviewAction("打开活动对话", openConversation, tone = ReviewActionTone.Secondary)
    }
    if (couponOpen && coupon != null) CouponCampaignDetailSheet(coupon) { couponOpen = false }
}

/**
 * Customer replies waiting for review: each draft opens its review (load), and is sent as drafted,
 * edited and sent, or discarded, through the campaign's writes.
 */
@Composable
internal fun ReviewsTab(
    drafts: List<ApdmReplyDraftReviewSummaryDto>?,
    failed: Boolean,
    reviews: Map<String, ApdmReviewUi>,
    writes: ApdmCampaignWrites,
    onCompose: () -> Unit,
) {
    when {
        failed && drafts == null -> ApdmEmptyList(PrilevioAiIcons.cloudOff, "待审核回复没有加载出来")
        drafts == null -> ApdmListSkeleton()
        drafts.isEmpty() -> ApdmEmptyList(PrilevioAiIcons.messageSquareText, "没有待审核的回复")
        else -> Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            drafts.forEach { draft -> DraftReview(draft, reviews[draft.ref.draftId], writes) }
        }
    }
}

@Composable
private fun DraftReview(draft: ApdmReplyDraftReviewSummaryDto, review: ApdmReviewUi?, writes: ApdmCampaignWrites) {
    val id = draft.ref.draftId
    // The review (its latest detail) is loaded when the draft is first shown.
    LaunchedEffect(id) { writes.loadReview(id, draft.text) }
    ApdmCard(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                ApdmPlate(draft.licensePlateNo)
                TabText(ApdmDraftStatusLabels[draft.status] ?: draft.status, muted = true)
            }
            review?.current?.messages.orEmpty().takeLast(3).forEach { TabText("客户：" + (it.text ?: "")) }
            val completed = review?.completed
            when {
                completed != null -> TabText(if (completed == ApdmReviewAction.Discard) "已放弃" else "已发送", bold = true)
                review?.editing == true -> {
                    ReviewField("回复内容", review.text, { writes.setReviewText(id, it) }, multiline = true)
                    ReviewAction("发送修改后的回复", { writes.submitReview(id, ApdmReviewAction.EditSend) }, loading = review.busy)
                }
                else -> {
                    TabText(review?.current?.draft?.text ?: draft.text)
                    val ready = review?.current != null && !review.busy
                    Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                        Text("发送", Modifier.apdmPressable({ writes.submitReview(id, ApdmReviewAction.Send) }, label = "发送", enabled = ready), color = PrilevioAiColors.primary, fontSize = 14.sp)
                        Text("修改", Modifier.apdmPressable({ writes.editReview(id) }, label = "修改", enabled = ready), color = PrilevioAiColors.foreground, fontSize = 14.sp)
                        Text("放弃", Modifier.apdmPressable({ writes.submitReview(id, ApdmReviewAction.Discard) }, label = "放弃", enabled = ready), color = PrilevioAiColors.destructive, fontSize = 14.sp)
                    }
                }
            }
            if (review?.failed == true) Text("没有操作成功，这条回复可能已被处理。", color = PrilevioAiColors.destructive, fontSize = 12.sp)
        }
    }
}

/** The report by message version, source and reply theme, and the AI summary of the campaign. */
@Composable
internal fun AnalysisTab(
    campaignId: String,
    report: ApdmCampaignReportDto?,
    ended: Boolean,
    stream: () -> Flow<ApdmSummaryStreamEvent>,
) {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        CampaignSummaryCard(campaignId, ended, stream)
        if (report == null) {
            TabText("活动报表暂时没有加载出来。", muted = true)
            return@Column
        }
        ApdmCard(Modifier.fillMaxWidth()) {
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                ApdmSectionTitle("各版本效果")
                report.variants.forEach { TabText("${it.label}：触达 ${it.metrics.reached} · 回复 ${it.metrics.replied} · 转化 ${it.metrics.converted}") }
                if (report.sources.isNotEmpty()) {
                    ApdmSectionTitle("客户来源")
                    report.sources.forEach { TabText("${it.label}：${it.metrics.audience} 位 · 转化 ${it.metrics.converted}") }
                }
                if (report.replyThemes.isNotEmpty()) {
                    ApdmSectionTitle("回复主题")
                    report.replyThemes.forEach { TabText("${it.label} ${it.count}") }
                }
            }
        }
    }
}
