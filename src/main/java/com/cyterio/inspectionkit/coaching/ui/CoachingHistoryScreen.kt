/*
 * Shows a paged list of the user's coaching practice attempts under a progress header, with
 * actions on each row to open, resume or replay an attempt. The screen collects history, profile,
 * streak and replay state from one view model as lifecycle-aware states. The history state picks
 * one of three views: an error placeholder, a spinner or the list. Scrolling to within three items
 * of the end asks history for the next page. Replay results arrive on a flow that opens the new
 * practice session, and each attempt's status string decides which action its row offers and where
 * a tap leads.
 */
package com.cyterio.inspectionkit.coaching.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import com.cyterio.inspectionkit.apdm.ui.components.apdmPressable
import com.cyterio.inspectionkit.apdm.ui.components.ApdmSpinner
import com.cyterio.inspectionkit.coaching.domain.CoachingAttemptView
import com.cyterio.inspectionkit.coaching.domain.CoachingCopy
import com.cyterio.inspectionkit.coaching.practice.report.OnReturn
import com.cyterio.inspectionkit.coaching.navigation.CoachingScreen
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.PrilevioAiNavigator

/**
 * 我的练习：练习记录列表与每周目标。
 */
@Composable
fun CoachingHistoryScreen(
    navigator: PrilevioAiNavigator?,
    onBack: () -> Unit,
) {
    // The factory lambda builds the view model only when no instance is already stored for this
    // owner, so state survives recomposition.
    val vm: CoachingHistoryViewModel = viewModel(factory = CoachingViewModelFactory { CoachingHistoryViewModel() })
    OnReturn(vm::refresh)   // 返回本页时刷新

    val history = vm.history.state.collectAsStateWithLifecycle()
    val profile = vm.profile.state.collectAsStateWithLifecycle()
    val streak = vm.streak.state.collectAsStateWithLifecycle()
    val saving = vm.streak.saving.collectAsStateWithLifecycle()
    // The raw MutableState is kept so it can be passed to progressHeaderItem. The delegate below
    // reads and writes the same value, so GoalSheet's open flag follows whichever side sets it.
    val editingGoalState = remember { mutableStateOf(false) }
    var editingGoal by editingGoalState
    // The rows check this by attempt id with `in`, so several attempts can show a pending replay
    // at once.
    val replaying = vm.replays.replaying.collectAsStateWithLifecycle()
    val replayFailed = vm.replays.failed.collectAsStateWithLifecycle()

    // Each replay emits the new session to open.
    LaunchedEffect(vm) {
        // The effect is keyed on vm, so the collector restarts only if the view model instance
        // changes. When navigator is null, each emitted session id is dropped without opening
        // anything.
        vm.replayed.collect { sessionId ->
            navigator?.openCoaching(CoachingScreen.Practice(sessionId))
        }
    }

    CoachingPage(title = "我的练习", onBack = onBack) {
        val rows = history.value.attempts
        when {
            // The order of these branches matters. A failure shows the placeholder only while no
            // rows have loaded. If rows exist and failed is true, the list stays and the
            // page-level retry row handles errors.
            history.value.failed && rows == null ->
                CoachingEmpty("练习记录暂时没加载出来", vm.history::reload, true)
            // Rows are null and nothing has failed, so the first load is still running.
            rows == null ->
                ApdmSpinner(modifier = Modifier.padding(top = 48.dp))
            else -> {
                // 接近底部时拉下一页
                val listState = rememberLazyListState()
                // derivedStateOf recomputes only when layoutInfo changes, and readers are
                // invalidated only when the Boolean result flips.
                val nearBottom = remember {
                    derivedStateOf {
                        listState.layoutInfo.let {
                            // Nothing is visible yet, for example before the first layout, so this
                            // counts as not near the bottom.
                            val last = it.visibleItemsInfo.lastOrNull()?.index ?: return@derivedStateOf false
                            // totalItemsCount includes the header, footer and retry items. With 20
                            // items in total, a last visible index of 17 gives 17 >= 17, which is
                            // true.
                            last >= it.totalItemsCount - 3
                        }
                    }
                }
                // snapshotFlow emits only when the value changes, so loadMore runs once each time
                // nearBottom turns true, not on every scroll frame.
                LaunchedEffect(listState) {
                    snapshotFlow { nearBottom.value }
                        .collect { if (it) vm.history.loadMore() }
                }
                // isRefreshing is fixed at false, so the pull indicator does not stay on screen.
                // The reload itself runs through vm.refresh.
                PullToRefreshBox(
                    isRefreshing = false,
                    onRefresh = { vm.refresh() },
                    modifier = Modifier.fillMaxSize(),
                ) {
                LazyColumn(
                    state = listState,
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    contentPadding = PaddingValues(bottom = 16.dp),
                ) {
                    // The header takes index 0, so attempt rows start at index 1 in the
                    // bottom-distance check.
                    item(content = progressHeaderItem(streak, profile, editingGoalState, navigator))
                    // 稳定键
                    items(rows, key = { it.id }) { attempt ->
                        AttemptRow(
                            attempt = attempt,
                            replaying = attempt.id in replaying.value,
                            onReplay = { vm.replays.replay(attempt.id) },
                            // 已做完出报告，没做完进练习页
                            onOpen = {
                                if (attempt.status == "completed")
                                    navigator?.openCoaching(CoachingScreen.Report(attempt.id))
                                else
                                    navigator?.openCoaching(CoachingScreen.Practice(attempt.id))
                            },
                        )
                    }
                    // 到底了
                    if (history.value.footer) {
                        // This row is added only when the history state sets its footer flag.
                        item { CoachingEndOfList("以上是全部练习") }
                    }
                    // 加载下一页失败时可重试
                    if (history.value.pageFailed && rows.isNotEmpty()) {
                        // This retry row needs at least one loaded row. A page failure with an
                        // empty list adds nothing here.
                        item {
                            CoachingTap(
                                text = "加载更多失败，点这里重试",
                                color = PrilevioAiColors.mutedForeground,
                                modifier = Modifier.fillMaxWidth(),
                                onTap = { vm.history.loadMore() },
                            )
                        }
                    }
                }
                }
            }
        }

        // 连续数据加载出来后才有每周目标的编辑面板
        streak.value.value?.let { goal ->
            GoalSheet(
                open = editingGoal,
                weeklyGoal = goal.weeklyGoal,
                isSaving = saving.value,
                onClose = { editingGoal = false },
                onSave = vm.streak::setGoal,
            )
        }
    }
}

/**
 * Only the statuses "ready" and "active" count as in play. "completed", "abandoned" and any other
 * string give false.
 */
fun CoachingAttemptView.inPlay(): Boolean = status == "ready" || status == "active"

/**
 * Renders one attempt card: category chips, the title, a variation-and-time line, then an optional
 * open action and a replay action.
 */
@Composable
fun AttemptRow(
    attempt: CoachingAttemptView,
    replaying: Boolean,
    onReplay: () -> Unit,
    onOpen: () -> Unit = {},
) {
    val started = attempt.inPlay()
    // 已结束（含 abandoned）不给「继续」；abandoned 也没报告（不能「看报告」）
    val resumable = started || attempt.status != "abandoned"
    // Any status other than "ready" or "active" falls through to the report label, including
    // unknown strings.
    val actionLabel = when (attempt.status) {
        "ready" -> "开始"
        "active" -> "继续"
        else -> "看报告"
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(PrilevioAiColors.card)
            .border(1.dp, PrilevioAiColors.border, RoundedCornerShape(14.dp))
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The level chip takes both its name and its colour from CoachingCopy lookups on the
            // same difficulty value.
            CoachingChip(CoachingCopy.levelName(attempt.difficulty), CoachingCopy.levelColor(attempt.difficulty))
            CoachingChip(CoachingCopy.formatName(attempt.format), PrilevioAiColors.primary)
            // A third chip appears only for the caseKind "story".
            if (attempt.caseKind == "story") {
                CoachingChip("我的场景", PrilevioAiColors.amber)
            }
        }
        Text(
            text = attempt.title,
            color = PrilevioAiColors.foreground,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
        )
        // The variation label and the formatted creation time are joined with a middle dot on one
        // line.
        Text(
            text = "${attempt.variationLabel} · ${CoachingCopy.attemptTime(attempt.createdAt)}",
            color = PrilevioAiColors.mutedForeground,
            fontSize = 12.sp,
        )
        Row(horizontalArrangement = Arrangement.spacedBy(18.dp), verticalAlignment = Alignment.Top) {
            // Abandoned attempts render no open action, so the replay action is the only control
            // in this row.
            if (resumable) {
                Row(
                    modifier = Modifier.apdmPressable(onClick = onOpen, label = actionLabel),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    // 「看报告」用纸片图标，「开始/继续」用播放图标
                    Icon(
                        imageVector = if (started) PrilevioAiIcons.play else PrilevioAiIcons.fileText,
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                        tint = PrilevioAiColors.primary,
                    )
                    Text(actionLabel, color = PrilevioAiColors.primary, fontSize = 13.sp)
                }
            }
            // While this attempt's replay is pending, enabled is passed as false so the same row
            // cannot request another replay.
            Row(
                modifier = Modifier.apdmPressable(
                    enabled = !replaying,
                    onClick = onReplay,
                    label = "再练一次",
                ),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                // The spinner replaces only the icon at the same 14 dp size, so the label and the
                // row width stay fixed while the replay is pending.
                if (replaying) {
                    CircularProgressIndicator(Modifier.size(14.dp), color = PrilevioAiColors.primary, strokeWidth = 2.dp)
                } else {
                    Icon(
                        imageVector = PrilevioAiIcons.rotateCcw,
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                        tint = PrilevioAiColors.primary,
                    )
                }
                Text("再练一次", color = PrilevioAiColors.primary, fontSize = 13.sp)
            }
        }
    }
}
