/*
 * Compose pages of a lead's flow (the detail page, the follow-up log form and the reservation
 * form), plus the section, card, line, action and chip building blocks they share. Each page draws
 * the state it is given and passes every change out through callbacks. Only unsaved text,
 * selections and the assignee toggle live locally in rememberSaveable. The lead's status decides
 * whether it is open, and that gates which editing controls appear; a submitting flag disables the
 * chips while a request runs.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.composeUI.feed.model.CreateReservationRequest
import com.cyterio.inspectionkit.composeUI.feed.model.LeadDetail
import com.cyterio.inspectionkit.composeUI.feed.model.LeadIntention
import com.cyterio.inspectionkit.composeUI.feed.model.LeadItemDecision
import com.cyterio.inspectionkit.composeUI.feed.model.LeadMediaAttachmentInput
import com.cyterio.inspectionkit.composeUI.feed.model.LeadStatus
import com.cyterio.inspectionkit.composeUI.feed.model.LeadTransitionAction
import com.cyterio.inspectionkit.composeUI.feed.model.LeadVisibility
import com.cyterio.inspectionkit.composeUI.feed.screen.FeedSearchField
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.LeadDetailUiState
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.LeadMediaUploadItem
import com.cyterio.inspectionkit.composeUI.servicecatalog.model.ServiceCatalogItemUi
import com.cyterio.inspectionkit.model.LocalMedia
import com.cyterio.inspectionkit.model.params.ServiceRecordEntryParams

/**
 * The insertion order sets the chip order (high, medium, low, none). Each key is passed unchanged
 * to onIntentionChanged.
 */
private val intentionLabels = linkedMapOf(
    LeadIntention.High to "高",
    LeadIntention.Medium to "中",
    LeadIntention.Low to "低",
    LeadIntention.None to "无意向",
)

/**
 * The insertion order sets the chip order from narrowest to widest audience. Each key goes
 * unchanged to onVisibilityChanged.
 */
private val visibilityLabels = linkedMapOf(
    LeadVisibility.Private to "仅自己",
    LeadVisibility.Restricted to "相关人",
    LeadVisibility.Public to "全店",
)

/**
 * Used only for lookups. A status missing from this map is shown as its raw value.
 */
private val statusLabels = mapOf(
    LeadStatus.Pending to "待跟进",
    LeadStatus.Working to "跟进中",
    LeadStatus.Booked to "已预约",
    LeadStatus.Due to "待到店",
    LeadStatus.Converted to "已转化",
    LeadStatus.Lost to "已流失",
    LeadStatus.Cancelled to "已取消",
    LeadStatus.Expired to "已过期",
)

/** Statuses a lead can still be worked in: the rest are closed. */
private val openStatuses = setOf(LeadStatus.Pending, LeadStatus.Working, LeadStatus.Booked, LeadStatus.Due)

/**
 * One lead: customer and vehicle, status with its transitions, intention, the lead's items with
 * the customer's decision, the team's messages and the activity log. Everything the member changes
 * goes through the callbacks to the lead's view model.
 */
@Composable
fun LeadDetailScreen(
    uiState: LeadDetailUiState,
    onBack: () -> Unit,
    onRefresh: () -> Unit,
    onOpenLog: () -> Unit,
    onOpenReservation: () -> Unit,
    onOpenReservationDetail: (String) -> Unit,
    onAdvance: (String, String?) -> Unit,
    onLossReview: (String, String?) -> Unit,
    onRemoveInspectionItem: (String) -> Unit,
    onIntentionChanged: (String) -> Unit,
    onTargetDateChanged: (String) -> Unit,
    onAssignChanged: (Int, String) -> Unit,
    onLoadAdvisors: () -> Unit,
    onVisibilityChanged: (String) -> Unit,
    onCustomerInfoChanged: (String, String) -> Unit,
    onAddMaintenance: (List<Int>, () -> Unit) -> Unit,
    onAddCatalogItems: (List<ServiceCatalogItemUi>, () -> Unit) -> Unit,
    onUploadMessageMedias: (List<LocalMedia>) -> Unit,
    onRemoveMessageMedia: (String) -> Unit,
    onRetryMessageMedia: (String) -> Unit,
    onDeleteMessage: (String) -> Unit,
    onOpenServiceRecord: (ServiceRecordEntryParams) -> Unit,
    onSendMessage: (String, List<LeadMediaAttachmentInput>, () -> Unit) -> Unit,
) {
    // A null detail means nothing has loaded yet. The error and loading flags are read on their
    // own, apart from it.
    val detail = uiState.detail
    // The draft survives rotation. It is cleared only when the view model calls the lambda passed
    // with onSendMessage.
    var message by rememberSaveable { mutableStateOf("") }
    // One reason field serves both close actions. It is cleared right after either chip fires,
    // whatever the request's result.
    var reason by rememberSaveable { mutableStateOf("") }
    // The layout is header, error, scrolling body and then the composer row. The body's weight
    // keeps the composer pinned to the bottom.
    Column(Modifier.fillMaxSize().background(LeadColors.PageBackground)) {
        Row(Modifier.fillMaxWidth().background(Color.White), verticalAlignment = Alignment.CenterVertically) {
            LeadAction("‹ 返回", onBack)
            Text("商机详情", color = LeadColors.PrimaryText, fontSize = 17.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
            LeadAction("刷新", onRefresh)
        }
        // The error is drawn above the content even when a detail exists, so a failed refresh
        // leaves the earlier data on screen.
        uiState.error?.let { Text(it, color = Color(0xFFDC2626), fontSize = 13.sp, modifier = Modifier.padding(12.dp)) }
        // With no detail, the page shows loading or empty text. The early return also skips the
        // composer, so no message can be sent before a detail exists.
        if (detail == null) {
            Text(if (uiState.loading) "加载中…" else "暂无数据", color = LeadColors.MutedText, modifier = Modifier.padding(16.dp))
            return@Column
        }
        val lead = detail.lead
        // This flag gates the follow-up and profile sections, item decisions, and the intention
        // chips' enabled state.
        val open = lead.status in openStatuses
        LazyColumn(Modifier.weight(1f)) {
            item {
                // The title falls back to the customer name when the plate is blank. It is empty
                // if both are missing.
                LeadSection(lead.licensePlateNo.ifBlank { lead.customerName.orEmpty() }) {
                    // Null name or phone is dropped before joining. LeadLine skips the line when
                    // both are missing.
                    LeadLine(listOfNotNull(lead.customerName, lead.customerPhone).joinToString(" · "))
                    LeadLine(lead.vehicleName)
                    LeadLine("状态 ${statusLabels[lead.status] ?: lead.status}")
                    LeadLine("负责人 ${lead.assigneeName}")
                    LeadLine("目标日期 ${lead.targetServiceDate}")
                    lead.outcomeReason?.let { LeadLine("原因 $it") }
                    lead.convertedOrderNo?.let { LeadLine("已转工单 $it") }
                    // The reservation link appears only when reservationId is set. The date text
                    // may be empty.
                    lead.reservationId?.let { id -> LeadAction("查看预约 ${lead.reservationDate.orEmpty()}") { onOpenReservationDetail(id) } }
                }
            }
            item {
                LeadSection("意向") {
                    Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                        // Intention chips stay visible on closed leads but are disabled there.
                        intentionLabels.forEach { (value, label) ->
                            LeadChip(label, selected = lead.intention == value, enabled = open && !uiState.submitting) { onIntentionChanged(value) }
                        }
                    }
                }
            }
            if (open) {
                item {
                    LeadSection("跟进") {
                        Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                            LeadChip("记录跟进", enabled = !uiState.submitting, onClick = onOpenLog)
                            // Booking is offered only while the lead has no reservation.
                            if (lead.reservationId == null) LeadChip("预约到店", enabled = !uiState.submitting, onClick = onOpenReservation)
                        }
                        FeedSearchField(reason, "关闭原因（选填）", { reason = it }, {})
                        Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                            // The reason is sent even when blank, and the same text backs both
                            // losing and cancelling the lead.
                            LeadChip("标记流失", enabled = !uiState.submitting) { onAdvance(LeadTransitionAction.Lose, reason); reason = "" }
                            LeadChip("取消商机", enabled = !uiState.submitting) { onAdvance(LeadTransitionAction.Cancel, reason); reason = "" }
                        }
                    }
                }
            }
            if (open) {
                item {
                    // The draft is keyed on the server value. When targetServiceDate changes after
                    // a save or refresh, the field resets to it, and an unsaved edit is dropped.
                    var targetDate by rememberSaveable(lead.targetServiceDate) { mutableStateOf(lead.targetServiceDate) }
                    var customerName by rememberSaveable(lead.customerName) { mutableStateOf(lead.customerName.orEmpty()) }
                    var customerPhone by rememberSaveable(lead.customerPhone) { mutableStateOf(lead.customerPhone.orEmpty()) }
                    // This toggle is not keyed, so the assignee list stays open or closed across
                    // lead updates.
                    var pickAssignee by rememberSaveable { mutableStateOf(false) }
                    LeadSection("资料") {
                        FeedSearchField(targetDate, "目标日期 (yyyy-MM-dd)", { targetDate = it }, {})
                        // Save is enabled only when the draft is non-blank and differs from the
                        // server value. The trimmed text is what gets sent.
                        LeadChip("保存日期", enabled = targetDate.isNotBlank() && targetDate != lead.targetServiceDate && !uiState.submitting) {
                            onTargetDateChanged(targetDate.trim())
                        }
                        FeedSearchField(customerName, "客户姓名", { customerName = it }, {})
                        FeedSearchField(customerPhone, "客户电话", { customerPhone = it }, {})
                        // There is no change check here: both values are trimmed and sent, even if
                        // empty.
                        LeadChip("保存客户信息", enabled = !uiState.submitting) { onCustomerInfoChanged(customerName.trim(), customerPhone.trim()) }
                        Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                            visibilityLabels.forEach { (value, label) ->
                                LeadChip(label, selected = lead.visibility == value, enabled = !uiState.submitting) { onVisibilityChanged(value) }
                            }
                        }
                        // Each tap asks for advisors and flips the list, so closing the list also
                        // triggers a load.
                        LeadChip("更换负责人", enabled = !uiState.submitting) {
                            onLoadAdvisors()
                            pickAssignee = !pickAssignee
                        }
                        if (pickAssignee) {
                            // The current assignee is marked by id. Picking one reports its id and
                            // name and closes the list.
                            uiState.assignees.forEach { assignee ->
                                LeadChip(assignee.name, selected = assignee.id == lead.assigneeId, enabled = !uiState.submitting) {
                                    onAssignChanged(assignee.id, assignee.name)
                                    pickAssignee = false
                                }
                            }
                        }
                    }
                }
            }
            // The count uses the same isActive filter as the rows below, so the header matches
            // what is listed.
            item { LeadSection("项目 (${detail.items.count { it.isActive }})") {} }
            // Items, messages and activities share one LazyColumn, so each key is prefixed by its
            // kind to keep keys unique across the list.
            items(detail.items.filter { it.isActive }, key = { "item-" + it.id }) { item ->
                LeadCard {
                    Text(item.customLabel ?: item.name, color = LeadColors.PrimaryText, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                    // For example, a next date D with a WillFix decision reads "D · 客户同意维修".
                    // Unknown decisions show raw, and an empty result hides the line.
                    LeadLine(listOfNotNull(item.nextServiceDate, item.customerDecision?.let { decisionLabel(it) }).joinToString(" · "))
                    if (open) {
                        Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                            // Accept and decline both go through onLossReview with the item id.
                            // Tapping the decision already selected sends it again.
                            LeadChip("接受", selected = item.customerDecision == LeadItemDecision.WillFix, enabled = !uiState.submitting) {
                                onLossReview(item.id, LeadItemDecision.WillFix)
                            }
                            LeadChip("拒绝", selected = item.customerDecision == LeadItemDecision.Declined, enabled = !uiState.submitting) {
                                onLossReview(item.id, LeadItemDecision.Declined)
                            }
                            // Removing an item is offered only on open leads, like the decision
                            // chips.
                            LeadChip("移除", enabled = !uiState.submitting) { onRemoveInspectionItem(item.id) }
                        }
                    }
                }
            }
            item { LeadSection("消息 (${uiState.messages.size})") {} }
            items(uiState.messages, key = { "message-" + it.id }) { m ->
                LeadCard {
                    Text(m.body.orEmpty(), color = LeadColors.PrimaryText, fontSize = 14.sp)
                    LeadLine(listOfNotNull(m.author?.name, m.createdAt.takeIf { it.isNotBlank() }).joinToString(" · "))
                    // Messages whose id starts with "temp:" get no delete action, so
                    // onDeleteMessage never receives such an id.
                    if (!m.id.startsWith("temp:")) LeadAction("删除") { onDeleteMessage(m.id) }
                }
            }
            item { LeadSection("跟进记录 (${detail.activities.size})") {} }
            items(detail.activities, key = { "activity-" + it.id }) { activity ->
                LeadCard {
                    // Notes fall back to the activity kind when null.
                    Text(activity.notes ?: activity.kind, color = LeadColors.PrimaryText, fontSize = 14.sp)
                    // A blank creator or time is dropped, so the line never begins or ends with a
                    // separator.
                    LeadLine(listOf(activity.createdByName, activity.createdAt).filter { it.isNotBlank() }.joinToString(" · "))
                }
            }
        }
        Row(Modifier.fillMaxWidth().background(Color.White), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) { FeedSearchField(message, "给同事留言", { message = it }, {}) }
            // The label changes while submitting but the action stays tappable. The check inside
            // it blocks a second send.
            LeadAction(if (uiState.submitting) "发送中" else "发送") {
                val text = message.trim()
                // Only media with an uploaded result are sent. Items still uploading or failed are
                // left out without notice.
                val attachments = uiState.messageMediaItems.mapNotNull { it.uploaded }
                // A send needs text or at least one uploaded attachment. For example, blank text
                // with one finished upload still sends.
                if ((text.isNotEmpty() || attachments.isNotEmpty()) && !uiState.submitting) {
                    onSendMessage(text, attachments) { message = "" }
                }
            }
        }
    }
}

/** Logs one follow-up (call, visit, WeChat...) with its outcome and notes, and optional media. */
@Composable
fun LeadLogActivityScreen(
    submitting: Boolean,
    mediaItems: List<LeadMediaUploadItem>,
    onBack: () -> Unit,
    onUploadMessageMedias: (List<LocalMedia>) -> Unit,
    onRemoveMessageMedia: (String) -> Unit,
    onRetryMessageMedia: (String) -> Unit,
    onSubmit: (String, String?, String, String?, List<LeadMediaAttachmentInput>) -> Unit,
) {
    // These maps are rebuilt on every composition. The keys are the codes passed to onSubmit and
    // the values are the chip labels, kept in insertion order.
    val channels = linkedMapOf("call" to "电话", "wechat" to "微信", "sms" to "短信", "visit" to "到店")
    val outcomes = linkedMapOf("reached" to "已联系", "no_answer" to "未接通", "reschedule" to "改期")
    // The channel starts as call. The outcome starts null and, once chosen, can only be changed to
    // another outcome, never back to null.
    var channel by rememberSaveable { mutableStateOf("call") }
    var outcome by rememberSaveable { mutableStateOf<String?>(null) }
    var notes by rememberSaveable { mutableStateOf("") }
    // A typed date stays in place if the outcome moves away from reschedule, but it is sent only
    // while reschedule is selected.
    var rescheduleTo by rememberSaveable { mutableStateOf("") }
    Column(Modifier.fillMaxSize().background(LeadColors.PageBackground)) {
        LeadAction("‹ 记录跟进", onBack)
        LeadSection("方式") {
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                channels.forEach { (value, label) -> LeadChip(label, selected = channel == value) { channel = value } }
            }
        }
        LeadSection("结果") {
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                outcomes.forEach { (value, label) -> LeadChip(label, selected = outcome == value) { outcome = value } }
            }
        }
        FeedSearchField(notes, "跟进内容", { notes = it }, {})
        if (outcome == "reschedule") FeedSearchField(rescheduleTo, "改期到 (yyyy-MM-dd)", { rescheduleTo = it }, {})
        mediaItems.forEach { item ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Shows the text after the last slash; "/a/b/c.jpg" becomes "c.jpg", and a path
                // without a slash is shown whole.
                LeadLine("${item.localPath.substringAfterLast('/')} ${item.progressLabel}")
                // Retry is shown only for items that carry an error. Remove is always shown.
                if (item.errorMessage != null) LeadAction("重试") { onRetryMessageMedia(item.id) }
                LeadAction("移除") { onRemoveMessageMedia(item.id) }
            }
        }
        // Submitting needs non-blank notes, no request running and no upload in progress. A failed
        // upload does not block it.
        val ready = notes.isNotBlank() && !submitting && mediaItems.none { it.isUploading }
        LeadChip(if (submitting) "提交中…" else "提交", enabled = ready) {
            // Arguments go as channel, outcome (possibly null), untrimmed notes, the date or null,
            // then the finished attachments only.
            onSubmit(channel, outcome, notes, rescheduleTo.takeIf { outcome == "reschedule" }, mediaItems.mapNotNull { it.uploaded })
        }
    }
}

/** Books the lead's customer in: arrival time and what they come for (the lead's items by default). */
@Composable
fun LeadCreateReservationScreen(
    detail: LeadDetail?,
    submitting: Boolean,
    onBack: () -> Unit,
    onSubmit: (CreateReservationRequest) -> Unit,
) {
    // The detail may be null. The lead is then null too, and that keeps the submit chip disabled.
    val lead = detail?.lead
    // The initial value is computed once. A target date D becomes "D 09:00", a blank or missing
    // date gives an empty field, and a detail that arrives later does not refill it.
    var arrival by rememberSaveable { mutableStateOf(lead?.targetServiceDate?.takeIf { it.isNotBlank() }?.let { "$it 09:00" }.orEmpty()) }
    // Defaults to the active items' custom labels or names, joined with "、". It is also computed
    // only once.
    var items by rememberSaveable {
        mutableStateOf(detail?.items?.filter { it.isActive }?.joinToString("、") { it.customLabel ?: it.name }.orEmpty())
    }
    Column(Modifier.fillMaxSize().background(LeadColors.PageBackground)) {
        LeadAction("‹ 预约到店", onBack)
        LeadSection(lead?.licensePlateNo.orEmpty()) { LeadLine(listOfNotNull(lead?.customerName, lead?.customerPhone).joinToString(" · ")) }
        FeedSearchField(arrival, "到店时间 (yyyy-MM-dd HH:mm)", { arrival = it }, {})
        FeedSearchField(items, "预约项目", { items = it }, {})
        // Enabled only with a non-blank arrival, no request running and a loaded lead. The arrival
        // format is not checked here.
        LeadChip(if (submitting) "提交中…" else "创建预约", enabled = arrival.isNotBlank() && !submitting && lead != null) {
            // Blank items are sent as null. Customer, plate and lead id are copied from the lead,
            // not from the form.
            onSubmit(
                CreateReservationRequest(
                    expectedArrivalAt = arrival.trim(),
                    expectedItems = items.trim().ifBlank { null },
                    customerName = lead?.customerName,
                    customerPhone = lead?.customerPhone,
                    licensePlateNo = lead?.licensePlateNo,
                    leadId = lead?.id,
                )
            )
        }
    }
}

/**
 * The two known decisions get labels. Any other value is shown as it is.
 */
private fun decisionLabel(decision: String): String = when (decision) {
    LeadItemDecision.WillFix -> "客户同意维修"
    LeadItemDecision.Declined -> "客户拒绝"
    else -> decision
}

/**
 * The outer padding, then the background, then the inner padding make a white card set in from the
 * edges, with the title above the content.
 */
@Composable
internal fun LeadSection(title: String, content: @Composable () -> Unit) {
    Column(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 6.dp)
            .background(Color.White, RoundedCornerShape(8.dp))
            .padding(12.dp),
    ) {
        Text(title, color = LeadColors.SectionText, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
        content()
    }
}

/**
 * Same card shape as LeadSection with a smaller vertical gap and no title, used for list rows.
 */
@Composable
private fun LeadCard(content: @Composable () -> Unit) {
    Column(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 3.dp)
            .background(Color.White, RoundedCornerShape(8.dp))
            .padding(12.dp),
    ) { content() }
}

/**
 * Blank text draws nothing, so callers can pass joined strings that may end up empty.
 */
@Composable
internal fun LeadLine(text: String) {
    if (text.isNotBlank()) Text(text, color = LeadColors.MutedText, fontSize = 13.sp)
}

/**
 * Clickable is applied before the padding, so the whole padded area is the touch target.
 */
@Composable
internal fun LeadAction(label: String, onClick: () -> Unit) {
    Text(label, color = LeadColors.Blue, fontSize = 14.sp, modifier = Modifier.clickable(onClick = onClick).padding(10.dp))
}

/**
 * Selection wins over enabled for the colours, so a selected disabled chip looks like a selected
 * enabled one. Clickable comes after the outer padding, so the 4dp vertical margin is not
 * tappable, and disabled chips ignore taps.
 */
@Composable
internal fun LeadChip(label: String, selected: Boolean = false, enabled: Boolean = true, onClick: () -> Unit) {
    Text(
        label,
        color = if (selected) Color.White else if (enabled) LeadColors.Blue else LeadColors.MutedText,
        fontSize = 13.sp,
        modifier = Modifier
            .padding(vertical = 4.dp)
            .background(if (selected) LeadColors.Blue else Color(0xFFEFF3F8), RoundedCornerShape(14.dp))
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 6.dp),
    )
}
