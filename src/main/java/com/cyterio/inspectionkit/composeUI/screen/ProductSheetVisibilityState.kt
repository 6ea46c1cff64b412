/*
 * Factory that returns a new MutableState<Boolean> starting at false on every call, so each caller
 * gets its own visibility flag.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

private object ProductSheetVisibilityState : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(false)
    }
}
