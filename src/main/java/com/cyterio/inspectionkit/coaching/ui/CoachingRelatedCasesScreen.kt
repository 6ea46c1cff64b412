/*
 * Shows the cases related to one case inside a CoachingPage, driven by a view model kept for that
 * case. The composable builds the model through CoachingViewModelFactory and collects its state
 * while the lifecycle allows. It then renders one of four things: a spinner, a failure message
 * with retry, an empty message, or a scrolling column of case cards. Tapping a card asks the
 * navigator to open that case's coaching screen.
 */
package com.cyterio.inspectionkit.coaching.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import com.cyterio.inspectionkit.apdm.ui.components.ApdmSpinner
import com.cyterio.inspectionkit.coaching.navigation.CoachingScreen
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.PrilevioAiNavigator

@Composable
internal fun CoachingRelatedCasesScreen(
    navigator: PrilevioAiNavigator,
    caseId: String,
    onBack: () -> Unit,
) {
    // The creator is rebuilt only when the case changes.
    val creator: () -> ViewModel = remember(caseId) { { CoachingRelatedCasesViewModel(caseId) } }
    // The key contains caseId, so each case gets its own stored model. With a fixed key, opening
    // another case would hand back the first case's model and its already loaded list.
    val model = viewModel<CoachingRelatedCasesViewModel>(
        factory = CoachingViewModelFactory(creator),
        key = "coaching-related-$caseId",
    )
    // Collection pauses when the lifecycle drops below started and resumes later, so the screen
    // shows whatever the model holds at that point.
    val state by model.state.collectAsStateWithLifecycle()
    CoachingPage("相关案例", onBack) {
        // Binding the delegated state to a local value lets the Ready branch smart cast and read
        // its cases.
        when (val current = state) {
            CaseListState.Loading -> ApdmSpinner(Modifier.padding(top = 48.dp))
            // Retry calls reload, which switches the model back to Loading, so the spinner shows
            // again before the new result arrives.
            CaseListState.Failed -> CoachingEmpty("相关案例暂时没加载出来", onRetry = model::reload, fullHeight = true)

            is CaseListState.Ready -> {
                // An empty Ready list gets its own message and no retry, unlike a failed load.
                if (current.cases.isEmpty()) {
                    CoachingEmpty("还没有相关案例", fullHeight = true)
                } else {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState())
                            .navigationBarsPadding()
                            .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 40.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        // Each card opens its case with push = true, using the id carried on that
                        // card.
                        current.cases.forEach { coachCase ->
                            CaseCard(
                                card = coachCase,
                                onClick = { navigator.openCoaching(CoachingScreen.Case(coachCase.id, push = true)) },
                            )
                        }
                    }
                }
            }
        }
    }
}
