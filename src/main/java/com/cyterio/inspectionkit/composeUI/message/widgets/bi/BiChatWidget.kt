package com.cyterio.inspectionkit.composeUI.message.widgets.bi

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.bi.chat.BiChangeSetState
import com.cyterio.inspectionkit.bi.chat.BiDraftState
import com.cyterio.inspectionkit.bi.chat.BiListState
import com.cyterio.inspectionkit.bi.chat.BiUploadState
import com.cyterio.inspectionkit.bi.data.BiRepository
import com.cyterio.inspectionkit.bi.domain.BiAddTarget
import com.cyterio.inspectionkit.bi.domain.BiAnswer
import com.cyterio.inspectionkit.bi.domain.biAnswerText
import com.cyterio.inspectionkit.bi.ui.LocalBiDashboardHost
import com.cyterio.inspectionkit.composeUI.ai.AiWorkshopWidgetActions
import com.cyterio.inspectionkit.composeUI.message.widgets.ClientAction
import com.cyterio.inspectionkit.composeUI.message.widgets.ClientActionType
import com.cyterio.inspectionkit.composeUI.message.widgets.parseWidgetJson
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.tint
import com.cyterio.inspectionkit.composeUI.zhicheai.chat.AiClientActionDecisions
import com.cyterio.inspectionkit.composeUI.zhicheai.chat.LocalAiChatActions
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.PrilevioAiNavigator
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.LocalPrilevioAiNavigator
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge

/** BI 对话卡片取数所用的仓库，由宿主提供。 */
val LocalBiRepository: ProvidableCompositionLocal<BiRepository> =
    staticCompositionLocalOf { error("BiRepository not provided") }

/**
 * BI 对话流组件：按 [widget] 名分派到对应 BI 卡片，未知名不渲染。
 */
@Composable
fun BiChatWidget(widget: String, payload: String?) {
    // The payload is parsed once, before dispatch. A widget name not listed here renders nothing.
    val json = parseWidgetJson(payload)
    when (widget) {
        // held(bi): "bi_upload" -> BiUploadWidget(json)
        // held(bi): "bi_dataset_choice" -> BiDatasetChoiceWidget(json)
        // held(bi): "bi_visualization" -> BiVisualizationWidget(json)
        // held(bi): "bi_insight_proposals" -> BiInsightProposalsWidget(json)
        // held(bi): "bi_dashboard_choice" -> BiDashboardChoiceWidget(json)
        // held(bi): "bi_dashboard_changes" -> BiDashboardChangesWidget(json)
    }
}

/** 仪表盘导出推送 type。 */
const val kBiDashboardExportPushType = "bi-dashboard-export"

/** 导出账本页的 page 名。 */
const val kBiExportsPage = "bi_exports"

/**
 * 按 [page] 打开对应 BI 页；返回是否处理（false = 非 BI 页/无页，由调用方处置）。
 *
 * dashboardId / datasetId / cardId 缺失或为空时不跳，但仍视为已处理。
 */
fun openBiPage(navigator: PrilevioAiNavigator?, page: String?, params: Map<String, String>): Boolean {
    // Returning true means the caller must not reroute the action. A known BI page counts as
    // handled even when its id is missing or blank, or when navigator is null. A null or unknown
    // page returns false.
    return when (page) {
        "bi_dataset" -> {
            val id = params["datasetId"]?.takeIf { it.isNotBlank() }
            if (id != null) navigator?.openBiDataset(id)
            true
        }
        "bi_dashboard" -> {
            val id = params["dashboardId"]?.takeIf { it.isNotBlank() }
            if (id != null) navigator?.openBiDashboard(id)
            true
        }
        kBiExportsPage -> {
            navigator?.openBiExports()
            true
        }
        "bi_card" -> {
            val dashboardId = params["dashboardId"]?.takeIf { it.isNotBlank() }
            val cardId = params["cardId"]?.takeIf { it.isNotBlank() }
            if (dashboardId != null && cardId != null) navigator?.openBiCard(dashboardId, cardId)
            true
        }
        else -> false
    }
}

/**
 * 本对话 [ClientAction] 的处理：裁决按 sessionId 命名空间记在 [AiClientActionDecisions]，
 * 无 sessionId 时不记账、一律放行。Navigate 类先交 [openBiPage]，未处理的交 [onOtherAction]。
 */
fun biChatWidgetActions(
    navigator: PrilevioAiNavigator?,
    sessionId: String? = null,
    onOtherAction: (ClientAction) -> Unit = {},
): AiWorkshopWidgetActions = AiWorkshopWidgetActions(
    onClientAction = { action ->
        if (action.type == ClientActionType.Navigate &&
            openBiPage(navigator, action.page, action.params)
        ) Unit else onOtherAction(action)
    },
    getClientActionDecision = { key -> sessionId?.let { AiClientActionDecisions.get("$it:$key") } },
    onDecideClientAction = { key, ok ->
        sessionId == null || AiClientActionDecisions.decide("$sessionId:$key", ok)
    },
)

/**
 * 按回复消息给 client action 的 key 加 messageId 前缀，使不同回复里同 id 的 action 各自记账与裁决。
 */
fun AiWorkshopWidgetActions.forReplyMessage(messageId: String): AiWorkshopWidgetActions = AiWorkshopWidgetActions(
    onReportLinkClick = onReportLinkClick,
    onConsumeClientAction = { key -> onConsumeClientAction("$messageId:$key") },
    getClientActionDecision = { key -> getClientActionDecision("$messageId:$key") },
    onDecideClientAction = onDecideClientAction?.let { d -> { key: String, ok: Boolean -> d("$messageId:$key", ok) } },
    onClientAction = onClientAction,
    onOrderCardNavigate = onOrderCardNavigate,
)

/**
 * 返回 (dashboardId) → 打开该仪表盘的回调，未注入导航则静默不跳；与 client action 同走 [openBiPage] 映射。
 */
@Composable
fun rememberOpenBiDashboard(): (String) -> Unit {
    // Keyed on navigator, so the callback changes only when a different navigator is injected.
    val navigator = LocalPrilevioAiNavigator.current
    return remember(navigator) {
        { dashboardId: String -> openBiPage(navigator, "bi_dashboard", mapOf("dashboardId" to dashboardId)); Unit }
    }
}

// held(bi): /**
// held(bi):  * 单条答复的 tap 委托：点击经 sendBi 发出并记为待结算，直到 tapSettled 中出现该答复
// held(bi):  * 才清除并回调 [onSettled]。
// held(bi):  */
// held(bi): @Composable
// held(bi): fun rememberBiTap(onSettled: ((BiAnswer) -> Unit)? = null): BiTapHandle {
// held(bi):     val session = LocalAiChatActions.current
// held(bi):     val committed = remember { mutableStateOf<BiAnswer?>(null) }
// held(bi):     val currentOnSettled by rememberUpdatedState(onSettled)
// held(bi):     // Restarts whenever a new answer is committed. It waits for the first settled event carrying
// held(bi):     // that same answer, then clears the pending state and calls the latest onSettled. Through
// held(bi):     // rememberUpdatedState, a changed callback never restarts the wait.
// held(bi):     LaunchedEffect(committed.value, session.tapSettled) {
// held(bi):         val ans = committed.value ?: return@LaunchedEffect
// held(bi):         session.tapSettled.first { it.answer == ans }
// held(bi):         committed.value = null
// held(bi):         currentOnSettled?.invoke(ans)
// held(bi):     }
// held(bi):     val sendBiState = rememberUpdatedState(session.sendBi)
// held(bi):     // sendBiState is the same State object across recompositions, so this lambda is built once.
// held(bi):     // Reading .value at tap time still reaches the current sendBi.
// held(bi):     val tap = remember(sendBiState) {
// held(bi):         { answer: BiAnswer, text: String? ->
// held(bi):             if (!sendBiState.value(biAnswerText(answer, text), answer)) false
// held(bi):             else { committed.value = answer; true }
// held(bi):         }
// held(bi):     }
// held(bi):     // The pending answer is exposed only until its settlement arrives; busy comes from the session
// held(bi):     // as it stands.
// held(bi):     return BiTapHandle(committed.value, session.busy, tap)
// held(bi): }

// held(bi): /**
// held(bi):  * 加入看板的 tap 委托：点击经 sendBi 发出 [BiAnswer.Add] 并置为待结算，
// held(bi):  * 本组 draftIds 的 tap 结算后清除。
// held(bi):  */
// held(bi): @Composable
// held(bi): fun rememberBiAddTap(draftIds: List<String>): BiAddTapHandle {
// held(bi):     val session = LocalAiChatActions.current
// held(bi):     val pending = remember { mutableStateOf(false) }
// held(bi):     // The draft ids are flattened into one key so the effect and the lambda restart only when the
// held(bi):     // set changes, e.g. ["a","b"] → "a,b".
// held(bi):     val key = draftIds.joinToString(",")
// held(bi):     // Every settled Add whose ids join to the same key clears pending. An Add sent from another
// held(bi):     // card with the same draft list clears it too.
// held(bi):     LaunchedEffect(session.tapSettled, key) {
// held(bi):         session.tapSettled
// held(bi):             .filter {
// held(bi):                 it.answer is BiAnswer.Add &&
// held(bi):                         it.answer.draftIds.joinToString(",") == key
// held(bi):             }
// held(bi):             .collect { pending.value = false }
// held(bi):     }
// held(bi):     // send 跟最新，避免 remember 住过期的 lambda
// held(bi):     val sendBiState = rememberUpdatedState(session.sendBi)
// held(bi):     // Rebuilt when the key changes, so the Add carries the current draft list, recovered from the
// held(bi):     // key by splitting on ','.
// held(bi):     val tap = remember(key, sendBiState) {
// held(bi):         { target: BiAddTarget?, text: String? ->
// held(bi):             val answer = BiAnswer.Add(key.split(','), target)
// held(bi):             // When sendBi refuses the send, pending is left as it was and the tap reports false.
// held(bi):             if (!sendBiState.value(biAnswerText(answer, text), answer)) false
// held(bi):             else { pending.value = true; true }
// held(bi):         }
// held(bi):     }
// held(bi):     return BiAddTapHandle(pending.value, session.busy, tap)
// held(bi): }

// held(bi): /**
// held(bi):  * 草稿态桥接：首次及本草稿相关的 tap 结算后重取。
// held(bi):  */
// held(bi): @Composable
// held(bi): fun rememberBiDraft(draftId: String): BiDraftState {
// held(bi):     val repo = LocalBiRepository.current
// held(bi):     val session = LocalAiChatActions.current
// held(bi):     // A new draftId resets to Loading, so a previous draft's state is never shown.
// held(bi):     val state = remember(draftId) { mutableStateOf<BiDraftState>(BiDraftState.Loading) }
// held(bi):     LaunchedEffect(draftId, session.tapSettled, repo) {
// held(bi):         // flowOf(Unit) gives the initial fetch. Settled events for this draft, or those without a
// held(bi):         // draftId, trigger a refetch. collectLatest cancels a fetch still running when a newer
// held(bi):         // trigger arrives.
// held(bi):         merge(flowOf(Unit), session.tapSettled.filter { it.draftId == draftId || it.draftId == null }.map { }).collectLatest {
// held(bi):             try {
// held(bi):                 // Only a single snapshot is read per trigger; later changes show up only after the
// held(bi):                 // next trigger.
// held(bi):                 val draft = repo.watchDraft(draftId).first()
// held(bi):                 state.value = when {
// held(bi):                     // Commit status is checked before draftResult, so a confirmed, confirming or
// held(bi):                     // failed draft never shows review content. The commit lookup falls back to
// held(bi):                     // draftId when commitId is null.
// held(bi):                     draft.status == DraftStatus.CONFIRMED ->
// held(bi):                         when (val result = repo.commitResult(draft.commitId ?: draftId)) {
// held(bi):                             is CommitResult.Merged -> BiDraftState.Confirmed(changeId = result.changeId)
// held(bi):                             is CommitResult.Insight -> BiDraftState.Confirmed(insightId = result.insightId)
// held(bi):                             is CommitResult.Other -> BiDraftState.Confirmed()
// held(bi):                         }
// held(bi):                     draft.status == DraftStatus.CONFIRMING ->
// held(bi):                         BiDraftState.Running
// held(bi):                     draft.status == DraftStatus.FAILED ->
// held(bi):                         BiDraftState.Failed(draft.commitError ?: "确认失败")
// held(bi):                     draft.draftResult == null ->
// held(bi):                         BiDraftState.Running
// held(bi):                     // A source without a merged result means the draft is waiting for more input.
// held(bi):                     // It is Failed only if the draft is terminal; otherwise it stays reviewable
// held(bi):                     // with waitingInput set.
// held(bi):                     draft.draftResult.source != null && !draft.draftResult.merged ->
// held(bi):                         if (draft.terminal) BiDraftState.Failed(draft.draftResult.waitingInputHint ?: "生成失败")
// held(bi):                         else BiDraftState.Reviewing(
// held(bi):                             intent = "补充说明后可继续生成",
// held(bi):                             question = draft.draftResult.waitingInputHint ?: "缺少必要信息",
// held(bi):                             draftId = draftId,
// held(bi):                             waitingInput = true,
// held(bi):                         )
// held(bi):                     draft.draftResult != null ->
// held(bi):                         BiDraftState.Reviewing(loaded = draft)
// held(bi):                     else ->
// held(bi):                         BiDraftState.Running
// held(bi):                 }
// held(bi):             } catch (e: Exception) {
// held(bi):                 // Cancellation from collectLatest or from leaving composition is rethrown so it is
// held(bi):                 // not reported as a failed draft.
// held(bi):                 if (e is CancellationException) throw e
// held(bi):                 Log.e(TAG, "watch draft failed id=$draftId", e)
// held(bi):                 state.value = BiDraftState.Failed("草稿已失效")
// held(bi):             }
// held(bi):         }
// held(bi):     }
// held(bi):     return state.value
// held(bi): }

// held(bi): /**
// held(bi):  * 变更集状态桥接：首次、本变更集相关的 tap 结算后及看板 revision 变化时重取。
// held(bi):  */
// held(bi): @Composable
// held(bi): fun rememberBiChangeSet(changeSetId: String): BiChangeSetState {
// held(bi):     val repo = LocalBiRepository.current
// held(bi):     val session = LocalAiChatActions.current
// held(bi):     val host = LocalBiDashboardHost.current
// held(bi):     val state = remember(changeSetId) { mutableStateOf<BiChangeSetState>(BiChangeSetState.Loading) }
// held(bi):     LaunchedEffect(changeSetId, session.tapSettled, repo, host) {
// held(bi):         merge(
// held(bi):             flowOf(Unit),
// held(bi):             session.tapSettled.filter { it.changeSetId == changeSetId }.map { },
// held(bi):             host?.revision?.filterNotNull()?.distinctUntilChanged()?.drop(1)?.map { } ?: emptyFlow(),
// held(bi):         ).collectLatest {
// held(bi):             try {
// held(bi):                 // Only the first emission of the commit stream is read.
// held(bi):                 val status = repo.commits(changeSetId).first().status
// held(bi):                 state.value = when (status) {
// held(bi):                     // SUBMITTED, SUCCEEDED and SKIPPED all lock the change set. Any status not
// held(bi):                     // listed here leaves it Active.
// held(bi):                     CommitStatus.SUBMITTED, CommitStatus.SUCCEEDED ->
// held(bi):                         BiChangeSetState.Locked(changeSetId)
// held(bi):                     CommitStatus.FAILED ->
// held(bi):                         BiChangeSetState.Failed(FailureReason.WHOLE)
// held(bi):                     CommitStatus.SKIPPED ->
// held(bi):                         BiChangeSetState.Locked(changeSetId)
// held(bi):                     else ->
// held(bi):                         BiChangeSetState.Active(changeSetId)
// held(bi):                 }
// held(bi):             } catch (e: Exception) {
// held(bi):                 if (e is CancellationException) throw e
// held(bi):                 Log.e(TAG, "watch changeSet failed id=$changeSetId", e)
// held(bi):                 // A fetch error maps to HOST_DOWN, kept distinct from a commit that itself FAILED
// held(bi):                 // (WHOLE).
// held(bi):                 state.value = BiChangeSetState.Failed(FailureReason.HOST_DOWN)
// held(bi):             }
// held(bi):         }
// held(bi):     }
// held(bi):     return state.value
// held(bi): }

// held(bi): /**
// held(bi):  * 上传状态桥接：首次及（[follow] 时）tap 结算后重取。
// held(bi):  */
// held(bi): @Composable
// held(bi): fun rememberBiUpload(uploadId: String, follow: Boolean): BiUploadState {
// held(bi):     val repo = LocalBiRepository.current
// held(bi):     val session = LocalAiChatActions.current
// held(bi):     val state = remember(uploadId) { mutableStateOf<BiUploadState>(BiUploadState.Loading) }
// held(bi):     LaunchedEffect(uploadId, follow, session.tapSettled, repo) {
// held(bi):         // When follow is false, every settled event is filtered out and only the initial fetch
// held(bi):         // runs. follow is an effect key, so toggling it restarts with a fresh fetch.
// held(bi):         merge(flowOf(Unit), session.tapSettled.filter { follow }.map { }).collectLatest {
// held(bi):             try {
// held(bi):                 // This local session shadows the chat session above and holds the upload record.
// held(bi):                 val session = repo.watchUpload(uploadId).first()
// held(bi):                 val fresh = when {
// held(bi):                     session.confirmed -> BiUploadState.Confirmed(session.token, session.meta)
// held(bi):                     else -> BiUploadState.Draft(session.token, session.meta)
// held(bi):                 }
// held(bi):                 state.value = fresh
// held(bi):             } catch (e: Exception) {
// held(bi):                 if (e is CancellationException) throw e
// held(bi):                 Log.e(TAG, "watchUpload failed id=$uploadId", e)
// held(bi):                 state.value = BiUploadState.Failed
// held(bi):             }
// held(bi):         }
// held(bi):     }
// held(bi):     return state.value
// held(bi): }

/** 列表类单次拉取桥接（数据集候选/仪表盘选项）：key 变重拉，失败记日志并转 Failed。 */
@Composable
fun <T> rememberBiList(key: Any, load: suspend (BiRepository) -> List<T>): BiListState<T> {
    val repo = LocalBiRepository.current
    val state = remember(key) { mutableStateOf<BiListState<T>>(BiListState.Loading) }
    // The load lambda is not a key, so a new lambda under the same key does not refetch.
    LaunchedEffect(key, repo) {
        try {
            state.value = BiListState.Ready(load(repo))
        } catch (e: Throwable) {
            // Throwable is caught here, but cancellation still propagates.
            if (e is CancellationException) throw e
            Log.e(TAG, "BI list failed $key", e)
            state.value = BiListState.Failed
        }
    }
    return state.value
}

private const val TAG = "BiChat"

// —— 选择行/小控件 ——

@Composable
fun BiChoiceRow(
    icon: ImageVector,
    name: String,
    facts: String? = null,
    hint: String? = null,
    disabled: Boolean,
    onClick: () -> Unit,
) {
    // Clickable sits before padding, so the padded area is tappable. Disabled rows are dimmed to
    // 55% and ignore taps.
    Row(
        modifier = Modifier.fillMaxWidth().alpha(if (disabled) 0.55f else 1f)
            .clip(RoundedCornerShape(11.dp)).background(PrilevioAiColors.card)
            .border(1.dp, PrilevioAiColors.border, RoundedCornerShape(11.dp))
            .clickable(enabled = !disabled, onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier.size(28.dp).clip(RoundedCornerShape(8.dp))
                .background(tint(PrilevioAiColors.amber, 0.14f)),
            contentAlignment = Alignment.Center,
        ) {
            Icon(icon, null, modifier = Modifier.size(15.dp), tint = PrilevioAiColors.amber)
        }
        // The weighted column takes the leftover width, so a long name ellipsizes while hint and
        // chevron stay visible.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(
                name,
                fontSize = 14.sp,
                color = PrilevioAiColors.foreground,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // facts is omitted when null or empty; hint is shown for any non-null value, including
            // "".
            if (!facts.isNullOrEmpty()) {
                Text(
                    facts,
                    fontSize = 11.sp,
                    color = PrilevioAiColors.mutedForeground,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        if (hint != null) Text(hint, fontSize = 11.sp, color = PrilevioAiColors.primary)
        Icon(
            PrilevioAiIcons.chevronRight,
            null,
            modifier = Modifier.size(16.dp),
            tint = PrilevioAiColors.mutedForeground
        )
    }
}


@Composable
fun BiChatTag(text: String, color: Color, icon: ImageVector? = null) {
    Row(
        modifier = Modifier.clip(RoundedCornerShape(10.dp)).background(tint(color, 0.1f))
            .padding(horizontal = 8.dp, vertical = 2.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (icon != null) Icon(icon, null, modifier = Modifier.size(11.dp), tint = color)
        Text(
            text,
            fontSize = 11.sp,
            fontWeight = FontWeight.Medium,
            color = color,
            maxLines = 1
        )
    }
}

@Composable
fun BiChatChip(label: String, selected: Boolean, disabled: Boolean = false, onClick: () -> Unit) {
    Row(
        modifier = Modifier.alpha(if (disabled) 0.45f else 1f)
            .clip(RoundedCornerShape(16.dp))
            .background(if (selected) tint(PrilevioAiColors.primary, 0.08f) else PrilevioAiColors.card)
            .border(1.dp, if (selected) PrilevioAiColors.primary else PrilevioAiColors.border, RoundedCornerShape(16.dp))
            .clickable(enabled = !disabled, onClick = onClick)
            .padding(horizontal = 10.dp, vertical = 6.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            label,
            fontSize = 12.sp,
            fontWeight = if (selected) FontWeight.Medium else FontWeight.Normal,
            color = if (selected) PrilevioAiColors.primary else PrilevioAiColors.foreground,
        )
    }
}

@Composable
fun BiCheckBox(selected: Boolean, size: Int, blocked: Boolean = false) {
    // Corner radius and icon size scale with size, e.g. size 18 gives a 5.4dp radius, an 11.7dp
    // check and a 10.8dp ban icon.
    Box(
        modifier = Modifier.padding(top = 1.dp).size(size.dp)
            .clip(RoundedCornerShape((size * 0.3f).dp))
            .background(if (selected) PrilevioAiColors.primary else PrilevioAiColors.card)
            .border(
                1.5.dp,
                if (selected) PrilevioAiColors.primary else PrilevioAiColors.border,
                RoundedCornerShape((size * 0.3f).dp)
            ),
        contentAlignment = Alignment.Center,
    ) {
        // selected wins over blocked; when neither is set the box is empty.
        when {
            selected -> Icon(
                PrilevioAiIcons.check,
                null,
                modifier = Modifier.size((size * 0.65f).dp),
                tint = PrilevioAiColors.primaryForeground
            )
            blocked -> Icon(
                PrilevioAiIcons.ban,
                null,
                modifier = Modifier.size((size * 0.6f).dp),
                tint = PrilevioAiColors.mutedForeground
            )
        }
    }
}
