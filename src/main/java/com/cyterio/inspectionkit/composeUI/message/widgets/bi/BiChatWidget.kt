/*
 * Connects the BI cards in a chat message to the chat session and to a BI repository, and supplies
 * the shared row, tag, chip and checkbox visuals. BiChatWidget parses the payload and provides a
 * remembered repository through LocalBiRepository, so the remember* bridges below fetch with it.
 * Taps go out through the session's sendBi and stay pending until a matching AiChatTap.Bi appears
 * on session.tapSettled. The same stream triggers refetches of drafts, change sets and uploads.
 * Client-action navigation and dashboard links both go through openBiPage, and decision keys are
 * prefixed by session id and message id.
 */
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
import androidx.compose.runtime.CompositionLocalProvider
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
import com.cyterio.inspectionkit.composeUI.zhicheai.AiChatTap
import com.cyterio.inspectionkit.composeUI.zhicheai.chat.AiClientActionDecisions
import com.cyterio.inspectionkit.composeUI.zhicheai.chat.LocalAiChatActions
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.PrilevioAiNavigator
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.LocalPrilevioAiNavigator
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import com.cyterio.inspectionkit.bi.chat.pollBiUpload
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
    // Parsing runs on every recomposition, and the result is handed unchanged to whichever card
    // matches.
    val json = parseWidgetJson(payload)
    // With no keys, remember creates the repository once per BiChatWidget instance and keeps it
    // across recompositions, so each widget provides its own instance.
    val repository = remember { LocalBiRepositoryFactory() }
    CompositionLocalProvider(LocalBiRepository provides repository) {
        // There is no else branch, so an unknown widget name draws nothing.
        when (widget) {
            "bi_upload" -> BiUploadWidget(json)
            "bi_dataset_choice" -> BiDatasetChoiceWidget(json)
            "bi_visualization" -> BiVisualizationWidget(json)
            "bi_insight_proposals" -> BiInsightProposalsWidget(json)
            "bi_dashboard_choice" -> BiDashboardChoiceWidget(json)
            "bi_dashboard_changes" -> BiDashboardChangesWidget(json)
        }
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
    // Returns true for the four BI page names even when a required id is missing or blank or the
    // navigator is null. For example, page "bi_card" with only dashboardId returns true and does
    // not navigate. Every other page, including null, returns false.
    return when (page) {
        "bi_dataset" -> {
            // takeIf(isNotBlank) turns "" or "   " into null, so a blank id skips navigation in
            // the same way as a missing one.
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
            // The exports page needs no params, so it opens whenever a navigator is present.
            navigator?.openBiExports()
            true
        }
        "bi_card" -> {
            val dashboardId = params["dashboardId"]?.takeIf { it.isNotBlank() }
            val cardId = params["cardId"]?.takeIf { it.isNotBlank() }
            // Both ids must be present and non-blank; if either is missing, nothing opens.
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
    // remember(navigator) rebuilds the lambda when a different navigator is provided, so the
    // callback does not keep an earlier one.
    val navigator = LocalPrilevioAiNavigator.current
    // The Boolean from openBiPage is dropped because the "bi_dashboard" branch returns true in
    // every case.
    return remember(navigator) {
        { dashboardId: String -> openBiPage(navigator, "bi_dashboard", mapOf("dashboardId" to dashboardId)); Unit }
    }
}

/**
 * 单条答复的 tap 委托：点击经 sendBi 发出并记为待结算，直到 tapSettled 中出现该答复
 * 才清除并回调 [onSettled]。
 */
@Composable
fun rememberBiTap(onSettled: ((BiAnswer) -> Unit)? = null): BiTapHandle {
    val session = LocalAiChatActions.current
    // Holds the answer that was sent but has not yet settled; null means nothing is pending. It
    // survives recompositions of this call site.
    val committed = remember { mutableStateOf<BiAnswer?>(null) }
    val currentOnSettled by rememberUpdatedState(onSettled)
    // Keying on committed.value restarts the wait for each newly committed answer. A new
    // tapSettled flow also restarts it.
    LaunchedEffect(committed.value, session.tapSettled) {
        // When nothing is pending, the effect ends at once.
        val ans = committed.value ?: return@LaunchedEffect
        // Suspends until a Bi tap with an equal answer is emitted. Non-Bi taps and taps for other
        // answers are skipped, and the comparison uses BiAnswer's equals.
        session.tapSettled.first { (it as? AiChatTap.Bi)?.answer == ans }
        // Clearing the value changes the effect key, so the effect restarts and then returns at
        // the null check.
        committed.value = null
        // Read through rememberUpdatedState so the latest onSettled runs, even though a change to
        // onSettled alone does not restart the effect.
        currentOnSettled?.invoke(ans)
    }
    // Lets the stable tap lambda below always call the current sendBi.
    val sendBiState = rememberUpdatedState(session.sendBi)
    // The key is a State object that stays the same across recompositions, so the lambda is built
    // once. If sendBi refuses, the lambda returns false and leaves nothing pending; otherwise it
    // records the answer and returns true.
    val tap = remember(sendBiState) {
        { answer: BiAnswer, text: String? ->
            if (!sendBiState.value(biAnswerText(answer, text), answer)) false
            else { committed.value = answer; true }
        }
    }
    // Exposes the pending answer, the session busy flag and the tap lambda together.
    return BiTapHandle(committed.value, session.busy, tap)
}

/**
 * 加入看板的 tap 委托：点击经 sendBi 发出 [BiAnswer.Add] 并置为待结算，
 * 本组 draftIds 的 tap 结算后清除。
 */
@Composable
fun rememberBiAddTap(draftIds: List<String>): BiAddTapHandle {
    val session = LocalAiChatActions.current
    // A single flag rather than a per-answer value, cleared by any settled Add whose joined
    // draftIds equal this key, whatever its target.
    val pending = remember { mutableStateOf(false) }
    // Joining gives a simple key for remember and LaunchedEffect, e.g. ["a","b"] becomes "a,b".
    // Order counts: ["b","a"] gives "b,a" and would not match a settled Add for "a,b".
    val key = draftIds.joinToString(",")
    // Collects for the life of the effect, so every matching settlement, not only the first, sets
    // pending to false.
    LaunchedEffect(session.tapSettled, key) {
        session.tapSettled
            .filter { ((it as? AiChatTap.Bi)?.answer as? BiAnswer.Add)?.draftIds?.joinToString(",") == key }
            .collect { pending.value = false }
    }
    // send 跟最新，避免 remember 住过期的 lambda
    val sendBiState = rememberUpdatedState(session.sendBi)
    // Rebuilt when the key changes. The ids are recovered by splitting the joined key, e.g. "a,b"
    // back into ["a","b"].
    val tap = remember(key, sendBiState) {
        { target: BiAddTarget?, text: String? ->
            val answer = BiAnswer.Add(key.split(','), target)
            if (!sendBiState.value(biAnswerText(answer, text), answer)) false
            else { pending.value = true; true }
        }
    }
    // pending comes back as a plain Boolean, so callers cannot tell which target was chosen.
    return BiAddTapHandle(pending.value, session.busy, tap)
}

/**
 * 草稿态桥接：首次及本草稿加到看板的 tap 结算后重取。
 */
@Composable
fun rememberBiDraft(draftId: String): BiDraftState {
    val repo = LocalBiRepository.current
    val session = LocalAiChatActions.current
    // Keyed on draftId, so a different draft starts again at Loading instead of showing the
    // previous draft's state.
    val state = remember(draftId) { mutableStateOf<BiDraftState>(BiDraftState.Loading) }
    // An Add tap triggers a refetch for every draft it lists, e.g. Add(["d1","d2"]) refreshes both
    // the d1 and d2 cards. The effect also restarts when repo or the tapSettled flow changes.
    LaunchedEffect(draftId, session.tapSettled, repo) {
        // flowOf(Unit) gives the initial fetch; collectLatest cancels a fetch still running when a
        // newer trigger arrives.
        merge(
            flowOf(Unit),
            session.tapSettled.filter { ((it as? AiChatTap.Bi)?.answer as? BiAnswer.Add)?.draftIds?.contains(draftId) == true }.map { },
        ).collectLatest { loadBiDraft(repo, draftId, state) }
    }
    return state.value
}

/**
 * 变更集状态桥接：首次、本变更集的应用 / 放弃结算后及看板 revision 变化时重取。
 */
@Composable
fun rememberBiChangeSet(changeSetId: String): BiChangeSetState {
    val repo = LocalBiRepository.current
    val session = LocalAiChatActions.current
    val host = LocalBiDashboardHost.current
    // Reset to Loading whenever changeSetId changes.
    val state = remember(changeSetId) { mutableStateOf<BiChangeSetState>(BiChangeSetState.Loading) }
    // host can be null; in that case only the initial fetch and tap settlements trigger loads.
    LaunchedEffect(changeSetId, session.tapSettled, repo, host) {
        // Merges three triggers, and collectLatest cancels a load still running when a newer
        // trigger arrives.
        merge(
            flowOf(Unit),
            session.tapSettled.filter {
                // Only ApplyChanges or DiscardChanges answers for this same changeSetId count;
                // settlements for other change sets are ignored.
                when (val answer = (it as? AiChatTap.Bi)?.answer) {
                    is BiAnswer.ApplyChanges -> answer.changeSetId == changeSetId
                    is BiAnswer.DiscardChanges -> answer.changeSetId == changeSetId
                    else -> false
                }
            }.map { },
            host?.revision?.drop(1)?.distinctUntilChanged()?.map { } ?: emptyFlow(),
        ).collectLatest { BiChangeSetLoader(repo, changeSetId, state).load() }
    }
    return state.value
}

/**
 * 上传状态桥接：首次及（[follow] 时）tap 结算后重取；跟随时一直轮询到上传不再处理中。
 */
@Composable
fun rememberBiUpload(uploadId: String, follow: Boolean): BiUploadState {
    val repo = LocalBiRepository.current
    val session = LocalAiChatActions.current
    // Reset to Loading when uploadId changes.
    val state = remember(uploadId) { mutableStateOf<BiUploadState>(BiUploadState.Loading) }
    // follow is an effect key, so toggling it restarts the effect with a fresh fetch.
    LaunchedEffect(uploadId, follow, session.tapSettled, repo) {
        // When follow is false, every settlement is filtered out and only the initial fetch runs.
        // When it is true, any settled tap triggers a refetch, not only upload-related ones.
        merge(flowOf(Unit), session.tapSettled.filter { follow }.map { }).collectLatest {
            // delay is passed in as the wait step, so waiting happens in this effect's coroutine
            // and is cancelled along with it.
            pollBiUpload(follow, { fetchBiUpload(repo, uploadId) }, BiUploadStateUpdater(uploadId, state)) { delay(it) }
        }
    }
    return state.value
}

/** 列表类单次拉取桥接（数据集候选/仪表盘选项）：key 变重拉，失败记日志并转 Failed。 */
@Composable
fun <T> rememberBiList(key: Any, load: suspend (BiRepository) -> List<T>): BiListState<T> {
    val repo = LocalBiRepository.current
    // Keyed on key, so a new key shows Loading until its own load finishes.
    val state = remember(key) { mutableStateOf<BiListState<T>>(BiListState.Loading) }
    LaunchedEffect(key, repo) {
        // load receives the repository current at the time the effect starts.
        try {
            state.value = BiListState.Ready(load(repo))
        } catch (e: Throwable) {
            // Cancellation is rethrown so that leaving composition or a key change ends the effect
            // normally instead of logging and showing Failed.
            if (e is CancellationException) throw e
            Log.e(TAG, "BI list failed $key", e)
            state.value = BiListState.Failed
        }
    }
    return state.value
}

/**
 * Log tag for the list-fetch failures above.
 */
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
    // When disabled, the row is dimmed to 55% opacity and its clicks are turned off. clip comes
    // before background and border so the fill follows the 11dp rounded corners.
    Row(
        modifier = Modifier.fillMaxWidth().alpha(if (disabled) 0.55f else 1f)
            .clip(RoundedCornerShape(11.dp)).background(PrilevioAiColors.card)
            .border(1.dp, PrilevioAiColors.border, RoundedCornerShape(11.dp))
            .clickable(enabled = !disabled, onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A 28dp icon badge on an amber background at 14% tint, holding a 15dp amber icon.
        Box(
            modifier = Modifier.size(28.dp).clip(RoundedCornerShape(8.dp))
                .background(tint(PrilevioAiColors.amber, 0.14f)),
            contentAlignment = Alignment.Center,
        ) {
            Icon(icon, null, modifier = Modifier.size(15.dp), tint = PrilevioAiColors.amber)
        }
        // weight(1f) takes the remaining width, which keeps the hint and chevron pinned to the end
        // while long text is ellipsized.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(
                name,
                fontSize = 14.sp,
                color = PrilevioAiColors.foreground,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // Both null and "" hide the facts line.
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
        // Shown whenever hint is non-null, including an empty string.
        if (hint != null) Text(hint, fontSize = 11.sp, color = PrilevioAiColors.primary)
        Icon(
            PrilevioAiIcons.chevronRight,
            null,
            modifier = Modifier.size(16.dp),
            tint = PrilevioAiColors.mutedForeground
        )
    }
}


/**
 * A one-line pill whose background is the given color at 10% tint, with an optional 11dp icon
 * before the text.
 */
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

/**
 * selected switches the background, border, text weight and text color to the primary scheme;
 * disabled dims the chip to 45% and blocks clicks.
 */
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

/**
 * Corner radius and icon size scale with size. For size 16, the corner is 4.8dp, the check is
 * 10.4dp and the ban is 9.6dp.
 */
@Composable
fun BiCheckBox(selected: Boolean, size: Int, blocked: Boolean = false) {
    // padding comes before size, so the square keeps its full size dp and sits 1dp lower.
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
        // selected takes precedence over blocked; when both are false, the box stays empty.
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
