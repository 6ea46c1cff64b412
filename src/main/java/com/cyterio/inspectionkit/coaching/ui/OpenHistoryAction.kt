/*
 * No-argument callback that sends the held navigator to the coaching history screen, with nothing
 * else passed.
 */
package com.cyterio.inspectionkit.coaching.ui

import com.cyterio.inspectionkit.coaching.navigation.CoachingScreen
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.PrilevioAiNavigator

private class OpenHistoryAction(private val navigator: PrilevioAiNavigator) : () -> Unit {
    override fun invoke() {
        navigator.openCoaching(CoachingScreen.History)
    }
}
