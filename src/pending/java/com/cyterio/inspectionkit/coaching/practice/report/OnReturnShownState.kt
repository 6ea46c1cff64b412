package com.cyterio.inspectionkit.coaching.practice.report

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Each invoke returns a new, separate state that starts false.
 */
private object OnReturnShownState : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
