/*
 * Click action that writes ChoiceMode.Suggestions into the held mode state on each invoke.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets.bi

import androidx.compose.runtime.MutableState

private class SuggestionsModeClick(
    private val modeState: MutableState<ChoiceMode>,
) : () -> Unit {

    override fun invoke() { modeState.value = ChoiceMode.Suggestions }
}
