/*
 * Answers a pending prompt by clearing the shown refusal state, then resuming the waiting
 * continuation with the answer.
 */
package com.cyterio.inspectionkit.posterstudio

import androidx.compose.runtime.MutableState
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class ExitResumer(
    private val continuation: CancellableContinuation<Boolean>,
    private val refusal: MutableState<Pair<String, (Boolean) -> Unit>?>,
) : (Boolean) -> Unit {
    override operator fun invoke(value: Boolean) {
        // Cleared first so the prompt hides even when the continuation is no longer active.
        refusal.value = null
        if (continuation.isActive) continuation.resume(value)
    }
}
