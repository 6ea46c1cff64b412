/*
 * Opens the practice screen for the attempt already started in the summary state; does nothing
 * when none is started or no navigator exists.
 */
package com.cyterio.inspectionkit.coaching.ui.cards

import androidx.compose.runtime.State
import com.cyterio.inspectionkit.coaching.navigation.CoachingScreen
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.PrilevioAiNavigator

private class SummaryOpenPractice(
    private val stateDelegate: State<SummaryStartState>,
    private val navigator: PrilevioAiNavigator?,
) : () -> Unit {
    override fun invoke() {
        // The state is read at click time, not capture time, so a start that finished later is
        // still seen.
        stateDelegate.value.started?.let { attempt ->
            navigator?.openCoaching(CoachingScreen.Practice(attempt.id))
        }
    }
}
