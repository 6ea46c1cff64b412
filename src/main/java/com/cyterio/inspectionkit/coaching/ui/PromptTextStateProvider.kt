/*
 * Creates a new, empty Compose string state on each call, so no two callers share one.
 */
package com.cyterio.inspectionkit.coaching.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

private object PromptTextStateProvider : () -> MutableState<String> {
    override fun invoke(): MutableState<String> {
        return mutableStateOf("")
    }
}
