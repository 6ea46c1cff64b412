/*
 * Builds the bottom sheets for campaign screens: a per-recipient conversation sheet and a coupon
 * campaign detail sheet. The conversation sheet fetches the recipient's report context through a
 * caller-supplied suspend loader keyed on the recipient id. It shows an error, a spinner, an
 * empty-state line or the message bubbles, followed by the customer's coupon list. The gallery
 * list of image URLs is computed once per load and handed to every bubble's image callback. The
 * detail sheet renders a campaign summary DTO directly and does no loading of its own.
 */
package com.cyterio.inspectionkit.apdm.ui.campaign

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.cyterio.inspectionkit.apdm.data.ApdmCampaignRecipientViewDto
import com.cyterio.inspectionkit.apdm.data.ApdmContextCouponDto
import com.cyterio.inspectionkit.apdm.data.ApdmContextMessageDto
import com.cyterio.inspectionkit.apdm.data.ApdmCouponCampaignSummaryDto
import com.cyterio.inspectionkit.apdm.data.ApdmRecipientCouponCardDto
import com.cyterio.inspectionkit.apdm.data.ApdmRecipientReportContextDto
import com.cyterio.inspectionkit.apdm.domain.apdmCustomerDetailLine
import com.cyterio.inspectionkit.apdm.domain.apdmCustomerLook
import com.cyterio.inspectionkit.apdm.domain.apdmCustomerTitle
import com.cyterio.inspectionkit.apdm.domain.apdmFailureReasonText
import com.cyterio.inspectionkit.apdm.domain.apdmMonthDay
import com.cyterio.inspectionkit.apdm.domain.apdmMonthDayClock
import com.cyterio.inspectionkit.apdm.domain.couponBenefitText
import com.cyterio.inspectionkit.apdm.domain.couponPeriodText
import com.cyterio.inspectionkit.apdm.ui.components.ApdmBottomPanel
import com.cyterio.inspectionkit.apdm.ui.components.ApdmPanelHeight
import com.cyterio.inspectionkit.apdm.ui.components.ApdmSpinner
import com.cyterio.inspectionkit.apdm.ui.components.ApdmTag
import com.cyterio.inspectionkit.apdm.ui.components.apdmPressable
import com.cyterio.inspectionkit.apdm.ui.components.bottomBorder
import com.cyterio.inspectionkit.apdm.ui.components.color
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.cards.couponStatusLabels
import com.cyterio.inspectionkit.composeUI.zhicheai.components.ChatCardBadge
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons
import com.cyterio.inspectionkit.composeUI.zhicheai.tint
import java.util.concurrent.CancellationException

/**
 * Placeholder text for messages whose text is empty, keyed by message type; types not listed here
 * fall back to a generic placeholder in messageBubbleText.
 */
private val MessageTypeLabels: Map<String, String> =
    mapOf("image" to "[图片]", "video" to "[视频]", "link" to "[链接]", "voice" to "[语音]", "miniprogram" to "[小程序]")

/**
 * Header close control for the coupon detail sheet; the label gives the pressable an accessible
 * name, since the icon itself has no content description.
 */
@Composable
private fun CloseButton(onClose: () -> Unit) {
    Box(Modifier.apdmPressable(onClose, label = "关闭").padding(2.dp)) {
        Icon(PrilevioAiIcons.x, null, Modifier.size(20.dp), tint = PrilevioAiColors.mutedForeground)
    }
}

/** 单个收件人对话：完整聊天记录 + 顶部将转化为跟进的线索提示；不展示成本/接触回款。 */
@Composable
fun ConversationSheet(recipient: ApdmCampaignRecipientViewDto, load: suspend (String) -> ApdmRecipientReportContextDto, onClose: () -> Unit, onLead: (String) -> Unit) {
    // Both state holders are keyed on recipient.id, so switching to another recipient resets them
    // to loading and not-failed instead of showing the previous recipient's conversation.
    val dto = remember(recipient.id) { mutableStateOf<ApdmRecipientReportContextDto?>(null) }
    val failed = remember(recipient.id) { mutableStateOf(false) }
    val context = LocalContext.current
    // Restarts when the recipient id changes, which cancels any load still running. Cancellation
    // is rethrown so it is not logged or shown as a failure. Any other exception is logged and
    // sets failed, leaving dto null.
    LaunchedEffect(recipient.id) {
        try { dto.value = load(recipient.id) } catch (cancel: CancellationException) { throw cancel }
        catch (error: Exception) { Log.e("Apdm", "APDM recipient conversation failed", error); failed.value = true }
    }
    // Title, tag look and detail line are derived from the recipient DTO alone, so the header
    // renders before the load finishes.
    val name = apdmCustomerTitle(recipient.facts.customerName, recipient.licensePlateNo)
    val look = apdmCustomerLook(recipient)
    val detail = apdmCustomerDetailLine(recipient.facts.customerName, recipient.licensePlateNo, recipient.facts.vehicleBrandModel)
    // Stays null until the load succeeds, and also when the loaded context carries no coupon card.
    val card = dto.value?.couponCard
    // 图片海报气泡（且命中该客户优惠券卡）走卡片渲染,留在原位;这些 URL 不再进全屏画廊。
    val gallery = remember(dto.value, card) {
        // Example: messages [image A, image B marked couponPoster, text]. With a card present,
        // gallery = [A]. Without a card, gallery = [A, B], because B then renders as a plain
        // image. Empty URLs are always dropped.
        dto.value?.messageList.orEmpty().mapNotNull { it.imageUrl?.takeIf { u -> u.isNotEmpty() && !(card != null && it.couponPoster == true) } }
    }
    // FitContent lets the panel size to its content instead of a fixed height.
    ApdmBottomPanel(onClose = onClose, height = ApdmPanelHeight.FitContent) {
        // 顶行：返回(关闭) + 头像 + 名字/车型 + 状态。
        Row(Modifier.background(PrilevioAiColors.card).fillMaxWidth().bottomBorder().padding(12.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // The back chevron calls the same onClose as dismissing the panel; there is no
            // separate back navigation.
            Box(Modifier.apdmPressable(onClose, label = "关闭").padding(2.dp)) {
                Icon(PrilevioAiIcons.chevronLeft, null, Modifier.size(22.dp), tint = PrilevioAiColors.foreground)
            }
            Box(Modifier.size(40.dp).clip(CircleShape).background(PrilevioAiColors.secondary), contentAlignment = Alignment.Center) {
                // Avatar shows the first character of the title; an empty title gives an empty
                // circle.
                Text(name.take(1), color = PrilevioAiColors.foreground, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            }
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                Text(name, color = PrilevioAiColors.foreground, fontSize = 15.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                // The detail line is omitted entirely when empty, so the name centres in the
                // column.
                if (detail.isNotEmpty()) Text(detail, color = PrilevioAiColors.mutedForeground, fontSize = 11.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
            ApdmTag(look.label, look.tone.color(), true)
        }
        // 已有线索 → 点开查看跟进。
        val leadId = recipient.leadId
        // Copying leadId into a local lets the null check smart-cast it, including inside the
        // click lambda below.
        if (leadId != null) {
            Row(
                Modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp).fillMaxWidth()
                    .apdmPressable(remember(onLead, leadId) { { onLead(leadId) } })
                    .clip(RoundedCornerShape(12.dp)).background(PrilevioAiColors.green.tint(0.08f)).padding(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text("这位客户有一条线索，查看跟进", color = PrilevioAiColors.accentForeground, fontSize = 13.sp, fontWeight = FontWeight.Medium, modifier = Modifier.weight(1f))
                Icon(PrilevioAiIcons.chevronRight, null, Modifier.size(16.dp), tint = PrilevioAiColors.accentForeground)
            }
        }
        // Only this column scrolls; the header row and lead banner stay fixed above it.
        Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(16.dp).padding(bottom = 8.dp), verticalArrangement = Arrangement.spacedBy(14.dp)) {
            val value = dto.value
            // Order matters: failed is checked first because a failed load also leaves value null,
            // and without this check the spinner would spin forever.
            when {
                failed.value -> Text("对话暂时读不出来，请稍后再试。", color = PrilevioAiColors.mutedForeground, fontSize = 13.sp)
                value == null -> ApdmSpinner()
                // A loaded but empty conversation shows the send failure reason when one is
                // present and non-empty; otherwise it shows a plain no-records line.
                value.messageList.isEmpty() -> Text(recipient.failureReason?.takeIf { it.isNotEmpty() }?.let { "还没发出去：" + apdmFailureReasonText(it) } ?: "还没有聊天记录", color = PrilevioAiColors.mutedForeground, fontSize = 13.sp)
                else -> value.messageList.forEach { message ->
                    // 带 couponPoster 标记的图片海报气泡在有优惠券卡时渲染成卡片；其余图片气泡正常渲染。
                    val asCardThisMessage = card != null && message.couponPoster == true
                    // GalleryImageOpener gets the filtered gallery list and the context, and its
                    // result is used as the bubble's (String) -> Unit image callback.
                    ConversationBubble(message, asCardThisMessage, card, GalleryImageOpener(gallery, context))
                }
            }
            // 该客户领取/核销的优惠券（报表 couponList，无成本/回款）。
            val couponList = value?.couponList.orEmpty()
            if (couponList.isNotEmpty()) ConversationCouponList(couponList)
        }
    }
}

/**
 * Non-empty text always wins. Otherwise the type placeholder is used, for example type "voice"
 * gives the voice label. A null or unlisted type gives the generic placeholder.
 */
private fun messageBubbleText(message: ApdmContextMessageDto): String = if (message.text.isNotEmpty()) message.text else (MessageTypeLabels[message.type ?: ""] ?: "[消息]")

@Composable
private fun ConversationBubble(message: ApdmContextMessageDto, asCouponCard: Boolean, couponCard: ApdmRecipientCouponCardDto?, onImage: (String) -> Unit) {
    // Any sender other than "customer", including null, is treated as the agent side:
    // right-aligned with a primary-coloured bubble.
    val isAgent = message.sender != "customer"
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(4.dp), horizontalAlignment = if (isAgent) Alignment.End else Alignment.Start) {
        // Precedence is coupon card, then image, then text. A message flagged asCouponCard with a
        // null card falls through to the image branch.
        if (asCouponCard && couponCard != null) ConversationCouponCard(couponCard)
        else if (!message.imageUrl.isNullOrEmpty()) {
            // 图片消息：可点开看原图。
            Box(Modifier.clip(RoundedCornerShape(12.dp)).background(PrilevioAiColors.muted).apdmPressable(remember(onImage, message) { { onImage(message.imageUrl!!) } }, label = "查看图片")) {
                AsyncImage(message.imageUrl, "聊天图片", Modifier.size(140.dp), contentScale = ContentScale.Crop)
            }
        } else Box(Modifier.fillMaxWidth(0.8f).clip(RoundedCornerShape(18.dp)).background(if (isAgent) PrilevioAiColors.primary else PrilevioAiColors.secondary).padding(horizontal = 14.dp, vertical = 10.dp)) {
            Text(messageBubbleText(message), color = if (isAgent) Color.White else PrilevioAiColors.foreground, fontSize = 14.sp, lineHeight = 21.sp)
        }
        // Every bubble, coupon cards included, gets a month-day-time stamp underneath.
        Text(apdmMonthDayClock(message.sentAt), color = PrilevioAiColors.mutedForeground, fontSize = 11.sp)
    }
}

/** 该客户的优惠券清单：核销日期或状态（仅报表 couponList；无成本/回款）。 */
@Composable
private fun ConversationCouponList(coupons: List<ApdmContextCouponDto>) {
    // Renders a header with the coupon count, then one row per coupon, each with a subtitle and a
    // coloured state chip.
    Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(18.dp)).background(PrilevioAiColors.card).border(1.dp, PrilevioAiColors.border, RoundedCornerShape(18.dp)).padding(14.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
            Text("优惠券", color = PrilevioAiColors.foreground, fontSize = 14.sp, fontWeight = FontWeight.Bold)
            Text("${coupons.size} 张", color = PrilevioAiColors.mutedForeground, fontSize = 12.sp)
        }
        for (c in coupons) {
            // Label and colour come from couponStateLook; the same label can appear both in the
            // subtitle and in the chip.
            val (stateLabel, stateColor) = couponStateLook(c)
            Row(Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(PrilevioAiColors.muted).padding(horizontal = 12.dp, vertical = 10.dp), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                    Text(c.label, color = PrilevioAiColors.foreground, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                    // A redeemed coupon shows its redemption date as the subtitle; any other
                    // coupon shows its state label there instead.
                    Text(c.redeemedAt?.let { apdmMonthDay(it) + " 已核销" } ?: stateLabel, color = PrilevioAiColors.mutedForeground, fontSize = 12.sp)
                }
                Row(Modifier.clip(RoundedCornerShape(10.dp)).background(stateColor.tint(0.1f)).padding(horizontal = 8.dp, vertical = 2.dp), horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.CenterVertically) {
                    if (c.redeemedAt != null) Icon(PrilevioAiIcons.check, null, Modifier.size(12.dp), tint = stateColor)
                    Text(stateLabel, color = stateColor, fontSize = 11.sp, fontWeight = FontWeight.Medium)
                }
            }
        }
    }
}

/**
 * redeemedAt overrides status. For example, status "expired" with a redemption time still shows as
 * redeemed in green. Statuses other than expired and revoked, including null, show as not yet
 * redeemed.
 */
private fun couponStateLook(coupon: ApdmContextCouponDto): Pair<String, Color> {
    if (coupon.redeemedAt != null) return "已核销" to PrilevioAiColors.green
    return when (coupon.status) {
        "expired" -> "已过期" to PrilevioAiColors.mutedForeground
        "revoked" -> "已作废" to PrilevioAiColors.mutedForeground
        else -> "未核销" to PrilevioAiColors.primary
    }
}

/** 优惠券活动详情（名称/期限/描述/权益包/库存与核销）。 */
@Composable
fun CouponCampaignDetailSheet(coupon: ApdmCouponCampaignSummaryDto, onClose: () -> Unit) {
    // Default panel height is used here; the body column below takes the remaining height via
    // weight(1f).
    ApdmBottomPanel(onClose = onClose) {
        Row(Modifier.fillMaxWidth().bottomBorder().padding(16.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            Box(Modifier.size(36.dp).clip(RoundedCornerShape(10.dp)).background(PrilevioAiColors.primary), contentAlignment = Alignment.Center) { Icon(PrilevioAiIcons.ticket, null, Modifier.size(18.dp), tint = Color.White) }
            Column(Modifier.weight(1f)) {
                Text(coupon.title, color = PrilevioAiColors.foreground, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                Text(couponPeriodText(coupon), color = PrilevioAiColors.mutedForeground, fontSize = 12.sp)
            }
            // Unknown status keys show the raw status string rather than nothing.
            ChatCardBadge(couponStatusLabels[coupon.status] ?: coupon.status)
            CloseButton(onClose)
        }
        Column(Modifier.weight(1f).fillMaxWidth().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(14.dp)) {
            // The description is shown only when it is non-null and non-empty.
            coupon.description?.takeIf { it.isNotEmpty() }?.let { Text(it, color = PrilevioAiColors.foreground, fontSize = 13.sp, lineHeight = 20.sp) }
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text("包含 " + coupon.items.size + " 项权益", color = PrilevioAiColors.foreground, fontSize = 13.sp, fontWeight = FontWeight.Medium)
                for (item in coupon.items) {
                    Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).background(PrilevioAiColors.muted).padding(12.dp), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                        Text(item.label, color = PrilevioAiColors.foreground, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                        // Example: qty 2 with a null qtyUnit gives the benefit text, then
                        // "每位客户2次". Any provided unit replaces the default "次".
                        Text(couponBenefitText(item.benefit) + " · 每位客户" + item.qty + (item.qtyUnit ?: "次"), color = PrilevioAiColors.mutedForeground, fontSize = 12.sp)
                    }
                }
            }
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // A null stockLeft means unlimited stock; 30 renders as "30 份".
                CouponCampaignDetailSheetLine("剩余库存", coupon.stockLeft?.let { "$it 份" } ?: "不限量")
                CouponCampaignDetailSheetLine("已核销", coupon.redeemedCount.toString())
                // The same period text also appears under the title in the header.
                CouponCampaignDetailSheetLine("有效期", couponPeriodText(coupon))
            }
            Text("每位客户会收到带专属二维码的海报，到店出示后由顾问扫码核销。", color = PrilevioAiColors.mutedForeground, fontSize = 11.sp, lineHeight = 17.sp)
        }
    }
}

/**
 * Label on the left; the value takes the remaining width and is right-aligned, so long values wrap
 * inside the row.
 */
@Composable
private fun CouponCampaignDetailSheetLine(label: String, value: String) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(label, color = PrilevioAiColors.mutedForeground, fontSize = 13.sp)
        Text(value, color = PrilevioAiColors.foreground, fontSize = 13.sp, fontWeight = FontWeight.Medium, textAlign = TextAlign.End, modifier = Modifier.weight(1f))
    }
}
