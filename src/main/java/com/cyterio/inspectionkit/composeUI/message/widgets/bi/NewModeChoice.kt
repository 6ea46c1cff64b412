/*
 * Action that switches the held mode state to ChoiceMode.New; repeated invokes change nothing
 * further.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets.bi

import androidx.compose.runtime.MutableState

private class NewModeChoice(
    private val modeState: MutableState<ChoiceMode>,
) : () -> Unit {

    override fun invoke() { modeState.value = ChoiceMode.New }
}
