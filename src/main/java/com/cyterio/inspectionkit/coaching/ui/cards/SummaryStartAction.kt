/*
 * On click, asks the controller to start a practice and passes a callback that opens that
 * attempt's practice screen.
 */
package com.cyterio.inspectionkit.coaching.ui.cards

import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.PrilevioAiNavigator

internal class SummaryStartAction(
    private val controller: SummaryStartController,
    private val navigator: PrilevioAiNavigator?,
) : () -> Unit {
    override fun invoke() {
        controller.start(SummaryStartPractice(navigator))
    }
}
