/*
 * Packages closing the sheet as a no-argument callback. It holds everything closeWithAnimation
 * needs, so one object can go wherever a plain () -> Unit is expected.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterial3Api::class)
internal class AIChatCloseAction(
    private val isWide: Boolean,
    private val onDismissRequest: () -> Unit,
    private val scope: CoroutineScope,
    private val closing: MutableState<Boolean>,
    private val stopVoiceInputRequest: MutableIntState,
    private val sheetState: SheetState,
) : () -> Unit {
    override fun invoke() {
        // Forwards every captured value unchanged and in constructor order. The closing flag, stop
        // counter and sheet state are passed as references to shared mutable state.
        closeWithAnimation(isWide, onDismissRequest, scope, closing, stopVoiceInputRequest, sheetState)
    }
}
