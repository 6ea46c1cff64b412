/*
 * Renders a server-computed campaign preview: server time and draft version, reachability counts
 * with block reasons, account capacity, warnings, a review of every copy variant, and up to three
 * real sample recipients with their outbound messages. WizardPreview reads everything from one
 * ApdmCampaignPreviewResultDto and hands each sample message to PreviewMessage, which picks a
 * layout from the message's kind string. Reason and warning codes are shown through label maps,
 * falling back to the raw code.
 */
package com.cyterio.inspectionkit.apdm.ui.wizard

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import com.cyterio.inspectionkit.apdm.data.ApdmCampaignPreviewResultDto
import com.cyterio.inspectionkit.apdm.data.RpaOutboundMessageDto
import com.cyterio.inspectionkit.apdm.domain.ApdmBlockReasonLabels
import com.cyterio.inspectionkit.apdm.domain.ApdmPreviewWarningLabels
import com.cyterio.inspectionkit.apdm.ui.components.ReviewControlColors

@Composable
private fun PreviewMessage(dto: RpaOutboundMessageDto) {
    // Only "text", "image" and "video" have their own layouts; every other kind, "link" included,
    // falls to the bordered card branch.
    when (dto.kind) {
        "text" -> Column(
            Modifier
                .padding(bottom = 8.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .background(ReviewControlColors.pageBackground)
                .padding(12.dp),
        ) { WizardText(dto.text.orEmpty()) }
        "image" -> {
            AsyncImage(dto.url, "实际消息图片预览", Modifier.fillMaxWidth().height(220.dp), contentScale = ContentScale.Fit)
        }
        "video" -> WizardText("视频消息：${dto.url.orEmpty()}")
        else -> Column(
            Modifier
                .padding(bottom = 8.dp)
                .fillMaxWidth()
                .border(1.dp, ReviewControlColors.inputBorder, RoundedCornerShape(8.dp))
                .padding(12.dp),
        ) {
            Text(dto.title.orEmpty(), color = ReviewControlColors.label, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            // The description appears only on link cards and is skipped when null or empty.
            if (dto.kind == "link" && !dto.desc.isNullOrEmpty()) WizardText(dto.desc)
            if (!dto.thumbUrl.isNullOrEmpty()) AsyncImage(dto.thumbUrl, "消息卡片缩略图", Modifier.fillMaxWidth().height(140.dp), contentScale = ContentScale.Fit)
            // Link cards show their URL and other card kinds show their path; a null value prints
            // as an empty string.
            WizardText(if (dto.kind == "link") dto.url.orEmpty() else dto.path.orEmpty(), Modifier.padding(vertical = 8.dp))
        }
    }
}

@Composable
fun WizardPreview(preview: ApdmCampaignPreviewResultDto) {
    val counts = preview.counts
    WizardText("服务器统计时间：${preview.asOf} · 草稿版本 ${preview.campaign.version}")
    WizardText("总人数 ${counts.total} · 已知可触达 ${counts.known} · 未确认可触达 ${counts.unconfirmed} · 已排除 ${counts.excluded}", Modifier.padding(vertical = 12.dp))
    // A reason code with no entry in ApdmBlockReasonLabels is printed as-is, so new server codes
    // still appear.
    counts.reasons.forEach { WizardText("${ApdmBlockReasonLabels[it.reason] ?: it.reason}：${it.count}") }
    // A null scheduledCapacityUpperBound is shown as "未知" rather than a number.
    WizardText("在线账号 ${preview.capacity.liveAccounts} · 限流账号 ${preview.capacity.throttledAccounts} · 窗口容量上界 ${preview.scheduledCapacityUpperBound ?: "未知"}", Modifier.padding(vertical = 12.dp))
    preview.capacity.earliestAvailableAt?.let { WizardText("最早解除限流：$it") }
    preview.warningsList.forEach { WizardText(ApdmPreviewWarningLabels[it] ?: it, Modifier.padding(bottom = 8.dp)) }
    if (preview.campaign.couponCampaignId != null) {
        WizardText("优惠券样例图片／二维码仅供预览，不可核销。", Modifier.padding(vertical = 12.dp))
    }
    WizardText("全部文案逐条审核（不是实际发送记录）", Modifier.padding(top = 16.dp))
    preview.campaign.variants.forEachIndexed { index, variantDto ->
        val variant = preview.variantExamples?.firstOrNull { it.variantIndex == index }
        Column(Modifier.padding(top = 12.dp)) {
            WizardText("文案 ${index + 1}")
            // Only a "ready" example shows sample-filled text. An applicabilityMatches of null is
            // treated like false and labelled hypothetical.
            if (variant?.kind == "ready") {
                WizardText(variant.text.orEmpty())
                WizardText(
                    if (variant.applicabilityMatches == true) {
                        "真实候选资料示例；实际发送仍由服务器选择适用文案。"
                    } else {
                        "假设性文案审核：这位候选人的保养依据不适用此文案，不会这样实际发送。"
                    }
                )
            } else {
                WizardText(variantDto.text)
                WizardText(
                    when {
                        variant?.kind == "unavailable" -> "真实样例缺少字段：${variant.missingFieldList.joinToString("、")}，未虚构客户资料。"
                        preview.samplesList.isEmpty() -> "当前没有符合条件的真实样例，请审核原始文案；持续活动仍可确认。"
                        else -> "缺少逐条文案预览，请重新请求服务器预览后再确认。"
                    },
                )
            }
        }
    }

    // At most three samples are drawn, numbered from 1.
    preview.samplesList.take(3).forEachIndexed { index, sample ->
        Column(Modifier.padding(top = 20.dp)) {
            Text(
                "${sample.candidate.licensePlateNo} · 样例 ${index + 1}",
                Modifier.padding(bottom = 8.dp),
                color = ReviewControlColors.label,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
            )
            // A non-ready sample shows a blocking notice instead of its messages.
            if (sample.kind == "ready") {
                sample.outbound.forEach { PreviewMessage(it) }
            } else {
                WizardText("没有适用于此客户事实的文案，不能确认活动。请补全文案或所需事实后保存，并重新获取实际消息预览。")
            }
        }
    }
    // Pairs with the empty-samples case in the variant loop, so the samples area is never left
    // blank.
    if (preview.samplesList.isEmpty()) WizardText("当前没有可展示的实际样例。")
}
