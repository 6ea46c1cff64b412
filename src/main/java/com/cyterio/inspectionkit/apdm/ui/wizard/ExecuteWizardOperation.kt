package com.cyterio.inspectionkit.apdm.ui.wizard

import androidx.compose.runtime.MutableState

import java.util.concurrent.CancellationException

/**
 * Sets the receiver flag to true on a non-cancellation failure and never resets it to false.
 */
internal suspend inline fun MutableState<Boolean>.executeWizardOperation(
    operation: suspend () -> Unit,
) {
    runCatching { operation() }
        .onFailure { failure ->
            // Cancellation propagates; any other failure only flags a local error.
            if (failure is CancellationException) throw failure
            value = true
        }
}
