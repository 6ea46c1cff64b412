/*
 * Action that opens the coaching leaderboard screen through the navigator.
 */
package com.cyterio.inspectionkit.coaching.ui

import com.cyterio.inspectionkit.coaching.navigation.CoachingScreen
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.PrilevioAiNavigator

internal class OpenLeaderboard(
    private val navigator: PrilevioAiNavigator?,
    ) : () -> Unit {
    override fun invoke() {
        // With a null navigator the call is skipped, and invoking the action has no effect.
        navigator?.openCoaching(CoachingScreen.Leaderboard)
    }
}
