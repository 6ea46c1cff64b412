/*
 * Opens a case screen for the given card through the shared navigator, passing only the card's id
 * with push set to true.
 */
package com.cyterio.inspectionkit.coaching.ui

import com.cyterio.inspectionkit.coaching.domain.CoachingCaseCard
import com.cyterio.inspectionkit.coaching.navigation.CoachingScreen
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.PrilevioAiNavigator

class OpenCaseCardAction(private val navigator: PrilevioAiNavigator) : (CoachingCaseCard) -> Unit {
    override fun invoke(card: CoachingCaseCard) = navigator.openCoaching(CoachingScreen.Case(caseId = card.id, push = true))
}
