/*
 * Passes the card id and title from a detail state captured at construction, not the latest one,
 * to openCoachingCase; that state must be Ready, or invoking it throws ClassCastException.
 */
package com.cyterio.inspectionkit.coaching.ui

import com.cyterio.inspectionkit.coaching.navigation.openCoachingCase
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.PrilevioAiNavigator

class OpenCaseSetupAction(private val navigator: PrilevioAiNavigator, private val current: CaseDetailState) : () -> Unit {
    override fun invoke() = navigator.openCoachingCase((current as CaseDetailState.Ready).detail.card.id, (current as CaseDetailState.Ready).detail.card.title)
}
