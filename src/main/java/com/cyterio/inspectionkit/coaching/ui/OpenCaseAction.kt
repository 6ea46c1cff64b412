/*
 * Callback that opens a coaching case from its card, passing the card's id and title to
 * openCoachingCase along with the navigator given at construction.
 */
package com.cyterio.inspectionkit.coaching.ui

import com.cyterio.inspectionkit.coaching.domain.CoachingCaseCard
import com.cyterio.inspectionkit.coaching.navigation.openCoachingCase
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.PrilevioAiNavigator

private class OpenCaseAction(private val navigator: PrilevioAiNavigator) : (CoachingCaseCard) -> Unit {
    override fun invoke(it: CoachingCaseCard) {
        openCoachingCase(navigator, it.id, it.title)
    }
}
