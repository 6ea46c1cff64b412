/*
 * Renders the coaching history as one scrolling list: a header, a progress section, optional
 * notices, one row per attempt, and a paging footer. Every input is hoisted state that the
 * function only reads, so the list recomposes as that state changes. User actions flow back
 * through viewModel (replay and loadMore) or through navigator to open attempt screens. As a
 * BoxScope extension it can only be called inside a Box.
 */
package com.cyterio.inspectionkit.coaching.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.cyterio.inspectionkit.apdm.ui.components.ApdmSpinner
import com.cyterio.inspectionkit.coaching.domain.CoachingAttemptView
import com.cyterio.inspectionkit.coaching.domain.CoachingProfileView
import com.cyterio.inspectionkit.coaching.domain.CoachingStreakView
import com.cyterio.inspectionkit.coaching.navigation.CoachingNavMode
import com.cyterio.inspectionkit.coaching.navigation.CoachingScreen
import com.cyterio.inspectionkit.composeUI.zhicheai.components.SecondaryButton
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.PrilevioAiNavigator

@Composable
private fun BoxScope.CoachingHistoryScreenContent(
    listState: LazyListState,
    attempts: List<CoachingAttemptView>,
    streak: State<ProgressLoad<CoachingStreakView>>,
    profile: State<ProgressLoad<CoachingProfileView>>,
    editingGoal: MutableState<Boolean>,
    navigator: PrilevioAiNavigator?,
    replayFailed: State<Boolean>,
    state: State<AttemptHistoryState>,
    replaying: State<Set<String>>,
    viewModel: CoachingHistoryViewModel,
) {
    // The bottom padding adds the navigation-bar inset to 16dp, so the footer clears the system
    // bar; a 48dp inset gives 64dp.
    LazyColumn(
        state = listState,
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(start = 16.dp, top = 6.dp, end = 16.dp, bottom = 16.dp + WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        item(key = "top") { CoachingHistoryHeader() }
        item(key = "progress") {
            ProgressSection(
                streak = streak,
                profile = profile,
                editingGoal = editingGoal,
                navigator = navigator,
            )
        }
        // One notice covers a failure of either the profile load or the streak load, so both
        // failing still shows it only once.
        if (profile.value.failed || streak.value.failed) item(key = "progress-notice") { ProgressNotice() }
        // A replay failure and a history failure share this notice; NoticeSection receives the
        // whole state to decide what to show.
        if (replayFailed.value || state.value.failed) item(key = "notice") { NoticeSection(state) }
        // The footer still follows the empty placeholder, so a failed first page can still offer
        // loadMore.
        if (attempts.isEmpty()) item(key = "empty") { EmptyAttempts() }
        // Keys come from attempt ids, which must be unique and must not equal the fixed keys such
        // as "top" or "footer", because duplicate keys make LazyColumn throw.
        items(
            count = attempts.size,
            key = { attempts[it].id },
        ) { index ->
            val attempt = attempts[index]
            // Attempts still in play open Practice and all others open Report, both pushed; with a
            // null navigator, tapping does nothing.
            AttemptRow(
                attempt = attempt,
                replaying = attempt.id in replaying.value,
                onReplay = { viewModel.replayInternal(attempt.id) },
                onOpen = {
                    navigator?.openCoaching(
                        if (attempt.inPlay()) CoachingScreen.Practice(attempt.id, navigationMode = CoachingNavMode.Push)
                        else CoachingScreen.Report(attempt.id, CoachingNavMode.Push),
                    )
                },
            )
        }
        item(key = "footer") {
            // When loadingMore and pageFailed are both true, the spinner wins; when neither is
            // true, the footer stays empty.
            when {
                state.value.loadingMore -> ApdmSpinner(Modifier.padding(vertical = 16.dp))
                // This button retries the failed page through history.loadMore.
                state.value.pageFailed -> SecondaryButton(
                    text = "没加载出来，点此重试",
                    onClick = viewModel.history::loadMore,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }
}
