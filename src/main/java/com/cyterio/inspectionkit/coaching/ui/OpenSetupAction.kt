/*
 * Callback that opens coaching setup with the given string, forwarding it and the held navigator
 * to openCoachingSetup.
 */
package com.cyterio.inspectionkit.coaching.ui

import com.cyterio.inspectionkit.coaching.navigation.openCoachingSetup
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.PrilevioAiNavigator

private class OpenSetupAction(private val navigator: PrilevioAiNavigator) : (String) -> Unit {
    override fun invoke(it: String) {
        openCoachingSetup(navigator, it)
    }
}
