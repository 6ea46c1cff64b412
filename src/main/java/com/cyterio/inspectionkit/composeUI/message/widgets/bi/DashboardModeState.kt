/*
 * State factory: each invoke creates a fresh MutableState whose starting mode is
 * ChoiceMode.Suggestions, not shared between calls.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets.bi

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

private object DashboardModeState : () -> MutableState<ChoiceMode> {

    override fun invoke(): MutableState<ChoiceMode> = mutableStateOf(ChoiceMode.Suggestions)
}
