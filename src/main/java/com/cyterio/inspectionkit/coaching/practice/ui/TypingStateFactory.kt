/*
 * Supplies a new typing flag that starts at false. Used as an initializer, it gives each caller
 * its own state.
 */
package com.cyterio.inspectionkit.coaching.practice.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object TypingStateFactory : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
