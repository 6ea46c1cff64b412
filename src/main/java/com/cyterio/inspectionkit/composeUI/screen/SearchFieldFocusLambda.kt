/*
 * Focus callback that copies the field's focus into the shared expanded flag, so gaining focus
 * sets it true and losing focus sets it false.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

/** 焦点状态变更回调。 */
private class SearchFieldFocusLambda(
    private val expandedState: MutableState<Boolean>,
) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        expandedState.value = focusState.isFocused
    }
}
