/*
 * Callback given to the controller's start that navigates to the practice screen for the attempt
 * it receives.
 */
package com.cyterio.inspectionkit.coaching.ui.cards

import com.cyterio.inspectionkit.coaching.domain.CoachingAttemptView
import com.cyterio.inspectionkit.coaching.navigation.CoachingScreen
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.PrilevioAiNavigator

internal class SummaryStartPractice(
    private val navigator: PrilevioAiNavigator?,
) : (CoachingAttemptView) -> Unit {
    override fun invoke(attempt: CoachingAttemptView) {
        // With a null navigator the attempt still exists but no screen opens.
        navigator?.openCoaching(CoachingScreen.Practice(attempt.id))
    }
}
