/*
 * Sets the held mode state to ChoiceMode.New, the same effect as NewModeChoice.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets.bi

import androidx.compose.runtime.MutableState

private class NewModeClick(
    private val modeState: MutableState<ChoiceMode>,
) : () -> Unit {

    override fun invoke() { modeState.value = ChoiceMode.New }
}
