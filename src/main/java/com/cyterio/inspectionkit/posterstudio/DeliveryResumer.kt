/*
 * Resumes a suspended Boolean continuation with the value it is handed.
 */
package com.cyterio.inspectionkit.posterstudio

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class DeliveryResumer(
    private val continuation: CancellableContinuation<Boolean>,
) : (Boolean) -> Unit {
    override operator fun invoke(value: Boolean) {
        // Skips continuations already cancelled or resumed, because resuming twice throws.
        if (continuation.isActive) continuation.resume(value)
    }
}
