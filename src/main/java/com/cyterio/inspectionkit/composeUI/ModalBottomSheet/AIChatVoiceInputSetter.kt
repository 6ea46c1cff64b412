/*
 * Boolean callback that stores each value it receives in the given voice input state.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.runtime.MutableState

internal class AIChatVoiceInputSetter(private val isVoiceInputActive: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(active: Boolean) {
        isVoiceInputActive.value = active
    }
}
