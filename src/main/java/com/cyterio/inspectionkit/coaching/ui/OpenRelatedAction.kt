/*
 * Opens the related screen for the case id fixed at construction; as a () -> Unit it fits click
 * handlers.
 */
package com.cyterio.inspectionkit.coaching.ui

import com.cyterio.inspectionkit.coaching.navigation.CoachingScreen
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.PrilevioAiNavigator

class OpenRelatedAction(private val navigator: PrilevioAiNavigator, private val caseId: String) : () -> Unit {
    override fun invoke() = navigator.openCoaching(CoachingScreen.Related(caseId = caseId))
}
