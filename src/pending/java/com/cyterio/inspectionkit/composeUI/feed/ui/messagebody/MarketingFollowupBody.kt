/*
 * Renders the body of a marketing follow-up feed item and, on request, an inline review of its
 * draft. MarketingFollowupBody parses the item's params into a feed model and shows the plate,
 * campaign, status, customer messages and offers. It then branches. A draft feed shows a read-only
 * draft and a button that flips local reviewing state, which swaps in ApdmDraftReview; any other
 * feed points to a manual reply and a campaign link. ApdmDraftReview owns a controller, loads it
 * and mirrors its state flow, keeping a local editable copy of the draft text that is reset
 * whenever a new detail arrives. Both composables catch exceptions from their mark-read calls and
 * show a danger notice instead of letting them propagate.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui.messagebody

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyterio.inspectionkit.apdm.domain.ApdmDraftStatusLabels
import com.cyterio.inspectionkit.apdm.domain.ApdmReviewAction
import com.cyterio.inspectionkit.apdm.domain.ApdmReviewIntentLabels
import com.cyterio.inspectionkit.apdm.domain.RpaReviewMessageLabels
import com.cyterio.inspectionkit.apdm.domain.apdmFormatDateTime
import com.cyterio.inspectionkit.apdm.domain.canReviewApdmDraft
import com.cyterio.inspectionkit.apdm.domain.marketingFollowupFeed
import com.cyterio.inspectionkit.apdm.ui.review.ApdmDraftReviewController
import com.cyterio.inspectionkit.composeUI.feed.model.FeedInboxItem
import com.cyterio.inspectionkit.composeUI.feed.ui.messagebody.marketingfollowup.CustomerMessageWell
import com.cyterio.inspectionkit.composeUI.feed.ui.messagebody.marketingfollowup.DesignRoles
import com.cyterio.inspectionkit.composeUI.feed.ui.messagebody.marketingfollowup.DraftActions
import com.cyterio.inspectionkit.composeUI.feed.ui.messagebody.marketingfollowup.DraftWell
import com.cyterio.inspectionkit.composeUI.feed.ui.messagebody.marketingfollowup.DraftWellState
import com.cyterio.inspectionkit.composeUI.feed.ui.messagebody.marketingfollowup.FeedActionButton
import com.cyterio.inspectionkit.composeUI.feed.ui.messagebody.marketingfollowup.FeedActionTone
import com.cyterio.inspectionkit.composeUI.feed.ui.messagebody.marketingfollowup.FollowupActions
import com.cyterio.inspectionkit.composeUI.feed.ui.messagebody.marketingfollowup.FollowupStatus
import com.cyterio.inspectionkit.composeUI.feed.ui.messagebody.marketingfollowup.NoticeLine
import com.cyterio.inspectionkit.composeUI.feed.ui.messagebody.marketingfollowup.NoticeTone
import com.cyterio.inspectionkit.composeUI.feed.ui.messagebody.marketingfollowup.OfferSection
import com.cyterio.inspectionkit.composeUI.feed.ui.messagebody.marketingfollowup.PlateTitle
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.LocalPrilevioAiNavigator

/**
 * Any sender key other than "customer" or "staff", including an empty string, falls back to the
 * automatic-message label.
 */
private fun senderLabel(sender: String): String = when (sender) {
    "customer" -> "客户"
    "staff" -> "顾问"
    else -> "自动消息"
}

@Composable
fun ApdmDraftReview(
    storeId: Long?,
    draftId: String,
    onDone: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    // A new controller is built whenever storeId or draftId changes, although only draftId and the
    // composition scope are passed to it; the effects and local states below are keyed on the
    // controller, so they all reset together.
    val controller = remember(storeId, draftId) {
        ApdmDraftReviewController(draftId = draftId, scope = scope)
    }
    // Runs load once per controller instance; the refresh button calls load again by hand.
    LaunchedEffect(controller) { controller.load() }
    val state by controller.state.collectAsState()
    // Keyed on the controller, so moving to another draft discards local edits and any earlier
    // read-sync error.
    var text by remember(controller) { mutableStateOf("") }
    var editing by remember(controller) { mutableStateOf(false) }
    var readSyncFailed by remember(controller) { mutableStateOf(false) }
    // Each new detail, whether from the first load or a refresh, overwrites the local text with
    // the draft text (empty if that is null) and leaves edit mode, so unsaved edits are lost.
    LaunchedEffect(state.detail) {
        text = state.detail?.draft?.text.orEmpty()
        editing = false
    }
    // Sends the current local text even when not editing; in read mode that is the loaded draft
    // text. If onDone throws in the completion callback, readSyncFailed is set and the notice at
    // the bottom appears instead of the exception propagating.
    fun submit(action: ApdmReviewAction) {
        controller.submit(action = action, draftText = text) {
            runCatching { onDone() }.onFailure { readSyncFailed = true }
        }
    }
    Column(modifier = Modifier.padding(top = 12.dp)) {
        if (state.busy) NoticeLine("正在处理…")
        // busy and failed can both hold at once, which is why the refresh button is disabled while
        // busy.
        if (state.failed) {
            NoticeLine(
                "未能完成操作。请刷新草稿后重新核对；刷新会重新载入草稿内容。",
                tone = NoticeTone.Danger,
            )
            FeedActionButton(
                label = "刷新草稿",
                tone = FeedActionTone.Secondary,
                disabled = state.busy,
                modifier = Modifier.padding(top = 8.dp),
                onClick = { controller.load() },
            )
        }
        state.detail?.let { detail ->
            Column(
                modifier = Modifier.padding(top = 4.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Text(
                    text = "近期对话",
                    color = DesignRoles.textSecondary,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                )
                // Message text falls back to the label for the message type, then to an empty
                // string when neither exists.
                detail.messages.forEach { message ->
                    CustomerMessageWell(
                        sender = senderLabel(message.sender),
                        time = message.sentAt,
                        text = message.text ?: RpaReviewMessageLabels[message.type] ?: "",
                    )
                }
            }
            // An empty offer list shows a heading and a notice in place of OfferSection.
            if (detail.offerText.isNotEmpty()) {
                OfferSection(coupon = null, shopOfferTexts = detail.offerText)
            } else {
                Column(modifier = Modifier.padding(top = 14.dp)) {
                    Text(
                        text = "当前优惠",
                        color = DesignRoles.textSecondary,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium,
                    )
                    NoticeLine("暂无可用优惠信息，请核实活动内容。")
                }
            }
            (detail.reason?.takeIf { it.isNotEmpty() } ?: detail.intent)?.let { key ->
                ApdmReviewIntentLabels[key]?.takeIf { it.isNotEmpty() }?.let { NoticeLine(it) }
            }
            // After a completed submit, the status comes from the action taken (discarded or
            // submitted) rather than from the loaded draft status; an unknown draft status gives
            // an empty label, so the line then starts with " · ".
            val status = state.completed?.let { action ->
                if (action == ApdmReviewAction.Discard) "已丢弃" else "已提交，等待发送"
            } ?: ApdmDraftStatusLabels[detail.draft.status].orEmpty()
            val statusLine = "$status · 到期 ${apdmFormatDateTime(detail.draft.expiresAt)}"
            DraftWell(
                status = statusLine,
                text = if (editing) text else detail.draft.text,
                state = if (editing) {
                    // Editing is disabled while busy or once an action has completed; the
                    // 500-character limit matches the canSubmit check below.
                    DraftWellState.Edit(
                        disabled = state.busy || state.completed != null,
                        maxLength = 500,
                        onTextChange = { text = it },
                    )
                } else DraftWellState.Read,
            )
            // Once an action has completed, the review actions are replaced by a final notice;
            // canReviewApdmDraft is consulted only while nothing has completed.
            if (state.completed != null) {
                NoticeLine(
                    text = if (state.completed == ApdmReviewAction.Discard) {
                        "草稿已丢弃。"
                    } else {
                        "消息已提交，发送结果以实际回执为准。"
                    },
                )
            } else if (canReviewApdmDraft(detail.draft)) {
                // canSubmit needs non-blank text of at most 500 characters, so whitespace-only
                // text or 501 characters keep submit disabled. The actions are also disabled while
                // state.failed is true.
                DraftActions(
                    editing = editing,
                    disabled = state.busy || state.failed,
                    canSubmit = text.isNotBlank() && text.length <= 500,
                    onSubmit = { action -> submit(action) },
                    onEdit = { editing = true },
                )
            } else {
                NoticeLine("此草稿已不能审核发送。")
            }
        }
        if (readSyncFailed) {
            NoticeLine(
                text = "操作已完成，已读状态尚未同步，请刷新消息。",
                tone = NoticeTone.Danger,
            )
        }
    }
}

@Composable
fun MarketingFollowupBody(message: FeedInboxItem, onMarkRead: (String) -> Unit) {
    // The feed model is rebuilt only when params change, not on every recomposition.
    val feed = remember(message.params) { marketingFollowupFeed(message.params) }
    val navigator = LocalPrilevioAiNavigator.current
    // Both flags reset when the message id changes, so a new item opens out of review mode with no
    // error showing.
    var reviewing by remember(message.id) { mutableStateOf(false) }
    var markReadFailed by remember(message.id) { mutableStateOf(false) }
    // markRead is null when the id is empty or the item is already read, so no mark-read handler
    // is passed on. A success clears markReadFailed only after the callback returns; a throw sets
    // it.
    val markRead: (() -> Unit)? = if (message.id.isNotEmpty() && message.unread) {
        {
            runCatching {
                onMarkRead(message.id)
                markReadFailed = false
            }.onFailure { markReadFailed = true }
        }
    } else null
    Column {
        PlateTitle(licensePlate = feed.licensePlateNo, campaignTitle = feed.campaignTitle)
        // The why label is hidden while reviewing, because the review shows its own intent notice
        // from the loaded detail.
        FollowupStatus(
            message = feed.message,
            whyLabel = feed.why?.takeUnless { reviewing }
                ?.let { ApdmReviewIntentLabels[it] },
        )
        // Customer messages and offers from params are hidden while reviewing, because
        // ApdmDraftReview shows the conversation and offers from the loaded detail.
        if (!reviewing) {
            if (feed.customerMessages.isNotEmpty()) {
                Column(
                    modifier = Modifier.padding(top = 12.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    feed.customerMessages.forEach { customerMessage ->
                        CustomerMessageWell(
                            sender = "客户",
                            time = customerMessage.sendTime,
                            text = customerMessage.text.ifEmpty {
                                RpaReviewMessageLabels[customerMessage.type].orEmpty()
                            },
                        )
                    }
                }
            }
            OfferSection(coupon = feed.coupon, shopOfferTexts = feed.shopOfferTexts)
        }
        if (feed.isDraft) {
            if (reviewing) {
                // A null draftId becomes an empty string. The done callback calls onMarkRead
                // directly, so a failure there is caught by ApdmDraftReview's submit and shown as
                // its read-sync notice, not as markReadFailed here.
                ApdmDraftReview(
                    storeId = feed.storeId,
                    draftId = feed.draftId.orEmpty(),
                ) { if (message.id.isNotEmpty()) onMarkRead(message.id) }
                // In review mode, actions are shown only when a mark-read handler exists, and then
                // with no primary button.
                markRead?.let { FollowupActions(primaryLabel = null, onPrimary = null, onMarkRead = it) }
            } else {
                // The preview uses the status and text carried in params, not data loaded by the
                // controller.
                val statusLabel = ApdmDraftStatusLabels[feed.draftStatus].orEmpty()
                DraftWell(
                    status = statusLabel,
                    text = feed.draftText,
                    state = DraftWellState.Read,
                )
                FollowupActions(
                    primaryLabel = "审核最新草稿",
                    onPrimary = { reviewing = true },
                    onMarkRead = markRead,
                )
            }
        } else {
            // For feeds without a draft, the primary button does nothing when no navigator is
            // provided.
            NoticeLine("请在客户微信会话中人工回复。")
            FollowupActions(
                primaryLabel = "查看活动客户 →",
                onPrimary = { navigator?.openApdmCampaign(feed.campaignId) },
                onMarkRead = markRead,
            )
        }
        // Stays visible after a failed mark-read until a later one succeeds or the message id
        // changes.
        if (markReadFailed) {
            NoticeLine(
                text = "未能更新已读状态，请刷新消息后重试。",
                tone = NoticeTone.Danger,
            )
        }
    }
}
