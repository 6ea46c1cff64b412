/*
 * Collects strings and, for each one, opens the coaching practice screen for that value, pushed
 * onto the navigation stack.
 */
package com.cyterio.inspectionkit.coaching.ui

import com.cyterio.inspectionkit.coaching.navigation.CoachingNavMode
import com.cyterio.inspectionkit.coaching.navigation.CoachingScreen
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.PrilevioAiNavigator

import kotlinx.coroutines.flow.FlowCollector

private class PracticeOpener(
    private val navigator: PrilevioAiNavigator?,
    ) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // With a null navigator each emitted value is dropped without any navigation.
        navigator?.openCoaching(CoachingScreen.Practice(value, mode = CoachingNavMode.Push))
    }
}
