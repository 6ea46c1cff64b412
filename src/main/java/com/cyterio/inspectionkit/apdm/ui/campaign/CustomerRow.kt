/*
 * Builds the list card for one campaign recipient: a plate header with a status chip, an optional
 * name and vehicle line, one status line, a footer of customer facts and, when the domain layer
 * offers one, an action button. CustomerRow derives each visible value from the row DTO through
 * domain helpers and passes the facts built by customerFacts to ApdmFactFooter. Card taps go to
 * onOpen, and the button calls onAction with the chosen action. The busy flag changes only how the
 * button looks and whether it reacts.
 */
package com.cyterio.inspectionkit.apdm.ui.campaign

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.apdm.data.ApdmCampaignRecipientViewDto
import com.cyterio.inspectionkit.apdm.domain.ApdmRowAction
import com.cyterio.inspectionkit.apdm.domain.apdmCustomerLook
import com.cyterio.inspectionkit.apdm.domain.apdmRowAction
import com.cyterio.inspectionkit.apdm.domain.apdmDistinctCustomerName
import com.cyterio.inspectionkit.apdm.domain.apdmWaiting
import com.cyterio.inspectionkit.apdm.domain.apdmFollowUpsSent
import com.cyterio.inspectionkit.apdm.domain.apdmDay
import com.cyterio.inspectionkit.apdm.domain.apdmShortTime
import com.cyterio.inspectionkit.apdm.domain.apdmFailureReasonText
import com.cyterio.inspectionkit.apdm.domain.apdmLastLine
import com.cyterio.inspectionkit.apdm.domain.routineCategoryLabel
import com.cyterio.inspectionkit.apdm.ui.components.ApdmCard
import com.cyterio.inspectionkit.apdm.ui.components.ApdmFact
import com.cyterio.inspectionkit.apdm.ui.components.ApdmFactFooter
import com.cyterio.inspectionkit.apdm.ui.components.ApdmFactTone
import com.cyterio.inspectionkit.apdm.ui.components.ApdmPlate
import com.cyterio.inspectionkit.apdm.ui.components.ApdmTag
import com.cyterio.inspectionkit.apdm.ui.components.apdmPressable
import com.cyterio.inspectionkit.apdm.ui.components.color
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.tint
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons

/**
 * Facts shown under a customer row: phone (dialable when [onCall] is given), visit count,
 * last visit, last service mileage, next service due and follow-ups sent.
 */
internal fun customerFacts(
    row: ApdmCampaignRecipientViewDto,
    onCall: ((String) -> Unit)? = null,
): List<ApdmFact> {
    val f = row.facts
    // A phone made only of whitespace counts as missing, so no phone fact appears. The trimmed
    // value is what gets shown and dialed.
    val phone = f.customerPhone?.trim()?.takeIf { it.isNotEmpty() }
    val followUps = apdmFollowUpsSent(row)
    // Facts are added in a fixed order: phone, visits, last visit, mileage, next due and
    // follow-ups. Absent ones are skipped.
    return buildList {
        if (phone != null) {
            // Without onCall, the phone fact keeps the link tone but has no click handler.
            add(
                ApdmFact(
                    key = "phone", icon = PrilevioAiIcons.phone, text = phone,
                    tone = ApdmFactTone.Link, onClick = onCall?.let { cb -> { cb(phone) } },
                ),
            )
        }
        // A visit count of zero, or a negative one, hides this fact.
        if (f.visitCount > 0) add(ApdmFact(key = "visits", icon = PrilevioAiIcons.warehouse, text = "到店 ${f.visitCount} 次"))
        f.lastVisitAt?.let { add(ApdmFact(key = "visit", icon = PrilevioAiIcons.calendarDays, text = "最近到店 ${apdmDay(it)}")) }
        f.lastServiceMileage?.let { add(ApdmFact(key = "mileage", icon = PrilevioAiIcons.gauge, text = "上次里程 $it 公里")) }
        f.nextDueAt?.let { dueAt ->
            val items = f.nextDueItems.takeIf { it.isNotEmpty() }?.joinToString("、") { routineCategoryLabel(it) }
            // With items A and B, the text ends in "：A、B". With none, the date stands alone.
            val suffix = items?.let { "：$it" }.orEmpty()
            add(
                ApdmFact(
                    key = "due", icon = PrilevioAiIcons.wrench, text = "下次保养 ${apdmDay(dueAt)}$suffix",
                    tone = ApdmFactTone.Strong,
                ),
            )
        }
        // The follow-up count comes from apdmFollowUpsSent over the whole row, and zero hides the
        // fact.
        if (followUps > 0) add(ApdmFact(key = "follow-ups", icon = PrilevioAiIcons.reply, text = "已跟进 $followUps 次"))
    }
}

@Composable
fun CustomerRow(
    row: ApdmCampaignRecipientViewDto,
    busy: Boolean,
    onOpen: () -> Unit,
    onAction: (ApdmRowAction) -> Unit,
) {
    val ctx = LocalContext.current
    // The look supplies both the chip label and the tone that sets the chip color.
    val look = apdmCustomerLook(row)
    val lookColor = look.tone.color()
    val action = apdmRowAction(row)
    val name = apdmDistinctCustomerName(row.facts.customerName, row.licensePlateNo)
    val car = row.facts.vehicleBrandModel?.trim()?.takeIf { it.isNotEmpty() }
    // Only the exact string "unreachable" marks the row as unreachable. Any other value, including
    // null, does not.
    val unreachable = row.reachability == "unreachable"
    val waitingForWeChat = apdmWaiting(row)
    // Tapping the phone fact opens the dialer; failures to launch it are ignored.
    val facts =
        remember(row) {
            // The facts are remembered per row, so the list and its dial callback are rebuilt only
            // when a different row value arrives, not when busy changes.
            customerFacts(row, onCall = { phone ->
                runCatching {
                    // ACTION_DIAL opens the dialer with the number filled in. Uri.encode stops
                    // characters such as '#' or spaces from breaking the tel: URI.
                    ctx.startActivity(
                        Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(phone))),
                    )
                }
            })
        }

    // Status line.
    val statusColor =
        when {
            // Unreachable is checked first, so it sets the destructive color even when the row is
            // also waiting.
            unreachable -> PrilevioAiColors.destructive
            waitingForWeChat -> PrilevioAiColors.mutedForeground
            !row.failureReason.isNullOrEmpty() && row.lastMessage == null -> PrilevioAiColors.mutedForeground
            else -> PrilevioAiColors.foreground.tint(0.8f)
        }
    val statusText =
        when {
            // Text precedence differs from the color order, because waiting is checked before
            // unreachable. A waiting row with reachability "known" gets the contact message, and
            // below it the clock icon.
            waitingForWeChat && row.reachability == "known" -> "已是微信好友，优先发送"
            waitingForWeChat -> "未加微信，轮到时搜索添加"
            // apdmFailureReasonText receives the raw failureReason, which may be null at this
            // point.
            unreachable -> "未发出：" + apdmFailureReasonText(row.failureReason)
            // A last message outranks a failure reason, so a row that has both shows the message
            // line.
            row.lastMessage != null -> apdmLastLine(row)
            row.failureReason?.isNotEmpty() == true -> "还没发出去：" + apdmFailureReasonText(row.failureReason)
            // A reachedAt with no message or failure gives the plain sent label. If none of these
            // apply, the status line is hidden.
            row.reachedAt != null -> "已发送"
            else -> null
        }
    val sentAt: String? =
        when {
            // No timestamp is shown while waiting or unreachable, matching status texts that
            // describe a pending or failed send.
            waitingForWeChat || unreachable -> null
            row.lastMessage != null -> row.lastMessage?.sentAt
            // reachedAt is shown only when there is no failure reason. A failed row with reachedAt
            // set shows its failure text without a time.
            row.reachedAt != null && row.failureReason.isNullOrEmpty() -> row.reachedAt
            else -> null
        }
    // Only waiting rows get an icon: a clock when already a contact, a search icon otherwise.
    val statusIcon =
        if (waitingForWeChat && row.reachability == "known") PrilevioAiIcons.clock
        else if (waitingForWeChat) PrilevioAiIcons.search
        else null

    // The whole card opens the row through onOpen, and the plate number is handed to the card as
    // well.
    ApdmCard(Modifier.fillMaxWidth(), onOpen, row.licensePlateNo) {
        Column(modifier = Modifier.padding(14.dp)) {
            // Header: plate + status chip, and optional customer / vehicle line.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                ApdmPlate(row.licensePlateNo)
                ApdmTag(look.label, lookColor, true)
            }
            // Name and car are joined with " · ". The weight is medium only when a name is
            // present, so a car-only line looks lighter.
            if (name != null || car != null) {
                Text(
                    text = listOfNotNull(name, car).joinToString(" · "),
                    modifier = Modifier.padding(top = 8.dp),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    color = PrilevioAiColors.mutedForeground,
                    fontSize = 12.sp,
                    fontWeight = if (name != null) FontWeight.Medium else FontWeight.Normal,
                )
            }
            // Status line: icon, single-line text, and a right-pinned timestamp.
            if (statusText != null) {
                // When statusText is null this whole row is skipped, so any sentAt is not shown
                // either.
                Row(
                    modifier = Modifier.padding(top = 6.dp).fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    statusIcon?.let { image ->
                        Icon(
                            imageVector = image,
                            contentDescription = null,
                            modifier = Modifier.size(14.dp),
                            tint = statusColor,
                        )
                    }
                    // weight(1f) lets the text take the remaining width and ellipsize, which keeps
                    // the timestamp at the right edge.
                    Text(
                        text = statusText,
                        modifier = Modifier.weight(1f),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        color = statusColor,
                        fontSize = 12.sp,
                    )
                    sentAt?.let { time ->
                        Text(
                            text = apdmShortTime(time),
                            color = PrilevioAiColors.mutedForeground,
                            fontSize = 11.sp,
                        )
                    }
                }
            }
            // Facts below the status line.
            ApdmFactFooter(facts)
            // Primary action, pinned bottom-right.
            action?.let { act ->
                Row(
                    modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top,
                ) {
                    // The button reports the same action it displays, so onAction gets exactly
                    // what apdmRowAction chose for this row.
                    CustomerActionButton(act, busy, onClick = { onAction(act) })
                }
            }
        }
    }
}

@Composable
private fun CustomerActionButton(
    action: ApdmRowAction,
    busy: Boolean,
    onClick: () -> Unit,
) {
    val retry = action == ApdmRowAction.Retry
    val shape = RoundedCornerShape(8.dp)
    // busy is checked before retry in both color choices, so a busy retry button looks the same as
    // any other busy button.
    val background =
        when {
            busy -> PrilevioAiColors.muted
            retry -> PrilevioAiColors.primary
            else -> PrilevioAiColors.card
        }
    val foreground =
        when {
            busy -> PrilevioAiColors.mutedForeground
            retry -> Color.White
            else -> PrilevioAiColors.foreground
        }
    // While busy, the pressable gets an empty lambda, so taps do nothing. clip comes before
    // background so the fill follows the rounded shape. The border appears only on the idle,
    // non-retry style.
    Row(
        modifier = Modifier
            .apdmPressable(if (busy) ({}) else onClick, 0.7f)
            .clip(shape)
            .background(background, shape)
            .then(if (!busy && !retry) Modifier.border(1.dp, PrilevioAiColors.border, shape) else Modifier)
            .padding(horizontal = 10.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The spinner is placed ahead of the label only while busy.
        if (busy) {
            CircularProgressIndicator(
                modifier = Modifier.size(12.dp),
                color = PrilevioAiColors.mutedForeground,
                strokeWidth = 1.5.dp,
            )
        }
        // While busy, the label is replaced by progress text, with a separate text for retry.
        // Otherwise the action's own label is shown.
        Text(
            text = if (busy && retry) "重试中…" else if (busy) "处理中…" else action.label,
            color = foreground,
            fontSize = 11.sp,
            fontWeight = FontWeight.Medium,
        )
    }
}
