/*
 * Renders a chat widget for a proposed set of dashboard changes. The JSON payload is parsed to a
 * change-set id, and that change set is loaded by id. Once it is ready, it is shown as a card with
 * a phase badge, one line per change, and phase-dependent actions. The phase comes from the detail
 * and the device clock. Only a pending set lays a ghost preview onto a dashboard host showing the
 * same dashboard, and only a pending set offers apply and discard, sent through the chat actions.
 * An accepted tap keeps both buttons locked until a settled tap for the same change set arrives.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets.bi

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.google.gson.JsonElement
import com.cyterio.inspectionkit.bi.chat.BiChangePhase
import com.cyterio.inspectionkit.bi.chat.BiChangeSetState
import com.cyterio.inspectionkit.bi.chat.biChangeEntryText
import com.cyterio.inspectionkit.bi.chat.biChangePhase
import com.cyterio.inspectionkit.bi.chat.biChangeTitles
import com.cyterio.inspectionkit.bi.chat.isBiUndoChangeSet
import com.cyterio.inspectionkit.bi.domain.BiAnswer
import com.cyterio.inspectionkit.bi.domain.BiAnswerAction
import com.cyterio.inspectionkit.bi.domain.BiChangeKind
import com.cyterio.inspectionkit.bi.domain.BiChangeSetDetail
import com.cyterio.inspectionkit.bi.domain.biAnswerText
import com.cyterio.inspectionkit.bi.domain.parseBiDashboardChangesWidgetPayload
import com.cyterio.inspectionkit.bi.ui.BiDashboardGhost
import com.cyterio.inspectionkit.bi.ui.LocalBiDashboardHost
import com.cyterio.inspectionkit.composeUI.zhicheai.AiChatTap
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.chat.LocalAiChatActions
import com.cyterio.inspectionkit.composeUI.zhicheai.chat.aiChatAttached
import com.cyterio.inspectionkit.composeUI.zhicheai.components.CardLoading
import com.cyterio.inspectionkit.composeUI.zhicheai.components.CardNotice
import com.cyterio.inspectionkit.composeUI.zhicheai.components.ChatCard
import com.cyterio.inspectionkit.composeUI.zhicheai.components.ChatCardBadge
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrimaryButton
import com.cyterio.inspectionkit.composeUI.zhicheai.components.SecondaryButton
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons

import kotlinx.coroutines.flow.filter

/**
 * Badge text and colour per phase. ChangesCard reads this map with getValue, so any phase that
 * biChangePhase can return must have an entry here, or rendering throws NoSuchElementException.
 */
private val kBadges = mapOf(
    BiChangePhase.Pending to ("待确认" to PrilevioAiColors.primary),
    BiChangePhase.Applied to ("已应用" to PrilevioAiColors.green),
    BiChangePhase.Discarded to ("已放弃" to PrilevioAiColors.mutedForeground),
    BiChangePhase.Stale to ("已失效" to PrilevioAiColors.amber),
    BiChangePhase.Expired to ("已过期" to PrilevioAiColors.mutedForeground),
)

/**
 * Icon and tint per change kind, built on first read. ChangeLine uses getValue, so a kind with no
 * entry here throws when its line is drawn.
 */
private val kLineIcons by lazy {
    mapOf(
        BiChangeKind.CardAdded to (PrilevioAiIcons.circlePlus to PrilevioAiColors.green),
        BiChangeKind.CardUpdated to (PrilevioAiIcons.pencilLine to PrilevioAiColors.amber),
        BiChangeKind.CardRemoved to (PrilevioAiIcons.trash2 to PrilevioAiColors.red),
        BiChangeKind.CardMoved to (PrilevioAiIcons.arrowUpDown to PrilevioAiColors.blue),
        BiChangeKind.DashboardRenamed to (PrilevioAiIcons.type to PrilevioAiColors.violet),
        BiChangeKind.FiltersChanged to (PrilevioAiIcons.calendarRange to PrilevioAiColors.violet),
        BiChangeKind.PaletteChanged to (PrilevioAiIcons.palette to PrilevioAiColors.violet),
    )
}

/**
 * Notices for the non-pending phases only. Pending has no entry, which is fine because
 * ChangeActions returns before reading this map when the phase is Pending.
 */
private val kNotices = mapOf(
    BiChangePhase.Applied to "这些修改已应用到看板。",
    BiChangePhase.Discarded to "这些修改已放弃。",
    BiChangePhase.Stale to "看板在这之后被改过了，这些修改没有应用。",
    BiChangePhase.Expired to "这些修改超过 24 小时没有确认，已失效。",
)

@Composable
fun BiDashboardChangesWidget(data: JsonElement?) {
    val payload = parseBiDashboardChangesWidgetPayload(data)
    // A null payload means the reference could not be read, so a notice asks the user to ask again
    // instead of trying to load anything.
    if (payload == null) {
        CardNotice("这条看板修改的引用无效，请重新提问。")
        return
    }
    // Keying by the id drops all remembered state below (load state, sent flag, ghost effect) when
    // the same slot is reused for a different change set.
    key(payload.changeSetId) {
        ChangeSetCard(payload.changeSetId)
    }
}

@Composable
fun ChangeSetCard(changeSetId: String) {
    // Ready renders the full card. Missing and Failed show notices, and any other state shows a
    // loading row under the same header.
    when (val state = rememberBiChangeSet(changeSetId)) {
        is BiChangeSetState.Ready -> ChangesCard(state.detail)
        else -> ChatCard(
            icon = PrilevioAiIcons.wandSparkles,
            title = "看板修改建议",
            color = PrilevioAiColors.amber,
        ) {
            when (state) {
                BiChangeSetState.Missing -> CardNotice("这条修改已不可用，请重新提问。")
                BiChangeSetState.Failed -> CardNotice("修改没有加载出来，请稍后重试。", danger = true)
                else -> CardLoading("正在读取修改…")
            }
        }
    }
}

@Composable
fun ChangesCard(detail: BiChangeSetDetail) {
    val aiAttached = aiChatAttached()
    // 阶段按本机当前时间推算。
    val phase = biChangePhase(detail, System.currentTimeMillis())
    val isUndo = isBiUndoChangeSet(detail)
    // Titles are cached per detail and handed to biChangeEntryText, which builds the text of each
    // change line.
    val titles = remember(detail) { biChangeTitles(detail) }
    val (badgeText, badgeColor) = kBadges.getValue(phase)
    // 仅 pending 时在看板上铺预览。
    val onHost = rememberBiGhost(detail, ghost = phase == BiChangePhase.Pending)

    ChatCard(
        icon = if (isUndo) PrilevioAiIcons.undo2 else PrilevioAiIcons.wandSparkles,
        title = if (isUndo) "撤销上一步修改" else "看板修改建议",
        color = PrilevioAiColors.amber,
        subtitle = "「${detail.dashboard.name}」",
        badge = { ChatCardBadge(badgeText, badgeColor) },
    ) {
        // The summary line is skipped when empty, and so is the change list when there are no
        // changes.
        if (detail.changeSet.summary.isNotEmpty()) {
            Text(
                detail.changeSet.summary,
                fontSize = 13.sp,
                lineHeight = 20.sp,
                color = PrilevioAiColors.mutedForeground,
            )
        }
        if (detail.changes.isNotEmpty()) {
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                detail.changes.forEach { entry ->
                    ChangeLine(entry.kind, biChangeEntryText(entry, titles))
                }
            }
        }
        // The action area receives the same phase used for the badge, so the buttons and the badge
        // always agree.
        ChangeActions(detail, phase, aiAttached, onHost)
    }
}

/** 在同一看板上铺修改预览（灰影），离开时撤掉；返回是否挂在同一看板上。 */
@Composable
private fun rememberBiGhost(detail: BiChangeSetDetail, ghost: Boolean): Boolean {
    val host = LocalBiDashboardHost.current
    val dash = detail.changeSet
    val preview = detail.preview
    // True only when a host is present and it is showing the dashboard this change set targets.
    val onHost = host != null && host.dashboardId == dash.dashboardId

    // 进入、ghost 变化、dash/preview 变化时重挂预览；离开时由返回的 dismiss 撤掉。
    DisposableEffect(host, onHost, ghost, dash, preview) {
        // A ghost is shown only when every condition holds, and showGhost hands back a dismiss
        // callback. Any change to a key restarts the effect, so the old ghost is dismissed before
        // the new state applies. For example, Pending turning into Applied sets ghost false: the
        // old preview is removed and none is laid down.
        val dismiss = if (host != null && onHost && ghost && preview != null) {
            host.showGhost(
                BiDashboardGhost(
                    dash.id,
                    dash.createdAt,
                    dash.baseRevision,
                    dash.summary,
                    preview,
                ),
            )
        } else null
        onDispose { dismiss?.invoke() }
    }
    return onHost
}

@Composable
private fun ChangeLine(kind: BiChangeKind, text: String) {
    val (icon, color) = kLineIcons.getValue(kind)
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Icon(icon, null, modifier = Modifier.padding(top = 2.dp).size(14.dp), tint = color)
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            fontSize = 13.sp,
            lineHeight = 19.sp,
            color = PrilevioAiColors.foreground,
        )
    }
}

/** pending 时给应用 / 放弃按钮和看板联动；其余阶段显示状态说明，失效 / 过期时可请 AI 重新生成。 */
@Composable
private fun ChangeActions(detail: BiChangeSetDetail, phase: BiChangePhase, aiAttached: Boolean, onHost: Boolean) {
    val actions = LocalAiChatActions.current
    val host = LocalBiDashboardHost.current
    val openBi = rememberOpenBiDashboard()
    // Holds the action whose tap sendBi accepted. It drives the loading spinner on that button and
    // disables both buttons.
    var sent by remember { mutableStateOf<BiAnswerAction?>(null) }
    val changeSetId = detail.changeSet.id
    val tapSettled = actions.tapSettled
    // When a settled tap carrying this change set's apply or discard answer arrives, sent is
    // cleared so the buttons become usable again. The collector restarts if the flow or the id
    // changes.
    LaunchedEffect(tapSettled, changeSetId) {
        tapSettled.filter {
            val answer = (it as? AiChatTap.Bi)?.answer
            (answer is BiAnswer.ApplyChanges && answer.changeSetId == changeSetId) ||
                (answer is BiAnswer.DiscardChanges && answer.changeSetId == changeSetId)
        }.collect {
            sent = null
        }
    }
    // Wrapping sendBi in updated state lets the remembered tap lambda always call the latest
    // sendBi. The State object itself stays the same, so remember(bi) keeps a single lambda.
    val bi = rememberUpdatedState(actions.sendBi)
    val tap = remember(bi) {
        { answer: BiAnswer ->
            if (bi.value(biAnswerText(answer, null), answer)) {
                sent = answer.action
            }
        }
    }

    // reveal can only be set on the same dashboard, while openBoard is set exactly when the card
    // is not on that dashboard. At most one of them is non-null.
    val reveal = if (onHost) host?.reveal else null
    val openBoard: (() -> Unit)? = if (onHost) null else ({ openBi(detail.dashboard.id) })

    if (phase == BiChangePhase.Pending) {
        // 不在 AI 对话里时不能应用 / 放弃，只给打开看板。
        if (!aiAttached) {
            // Outside AI chat on the same dashboard, openBoard is null and nothing at all is
            // drawn.
            openBoard?.let {
                SecondaryButton(
                    title = "打开看板",
                    onClick = it,
                    modifier = Modifier.fillMaxWidth(),
                    icon = PrilevioAiIcons.layoutDashboard,
                )
            }
            return
        }
        // Both buttons lock while the chat is busy or while a tap is waiting to settle.
        val disabled = actions.busy || sent != null
        Column(verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                PrimaryButton(
                    title = "应用",
                    onClick = { tap(BiAnswer.ApplyChanges(changeSetId)) },
                    modifier = Modifier.weight(1f),
                    icon = PrilevioAiIcons.check,
                    loading = sent == BiAnswerAction.ApplyChanges,
                    disabled = disabled,
                )
                SecondaryButton(
                    title = "放弃",
                    onClick = { tap(BiAnswer.DiscardChanges(changeSetId)) },
                    icon = PrilevioAiIcons.x,
                    loading = sent == BiAnswerAction.DiscardChanges,
                    disabled = disabled,
                )
            }
            // 挂在同一看板上时直接预览，否则打开看板。
            if (reveal != null) {
                SecondaryButton(
                    title = "在看板上预览",
                    onClick = reveal,
                    modifier = Modifier.fillMaxWidth(),
                    icon = PrilevioAiIcons.eye,
                )
            } else if (openBoard != null) {
                SecondaryButton(
                    title = "打开看板",
                    onClick = openBoard,
                    modifier = Modifier.fillMaxWidth(),
                    icon = PrilevioAiIcons.layoutDashboard,
                )
            }
        }
        return
    }

    // Applied and Discarded only show their notice. Regeneration is offered just for Stale or
    // Expired, and only inside AI chat.
    val regenerate = aiAttached && (phase == BiChangePhase.Stale || phase == BiChangePhase.Expired)
    Column(verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
        CardNotice(kNotices.getValue(phase))
        if (regenerate) {
            SecondaryButton(
                title = "按现在的看板重新生成",
                onClick = { actions.send("看板已经变了，请按现在的看板重新给出这些修改：${detail.changeSet.summary}", null, emptyList()) },
                modifier = Modifier.fillMaxWidth(),
                icon = PrilevioAiIcons.rotateCcw,
                disabled = actions.busy,
            )
        }
    }
}
