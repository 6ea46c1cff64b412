/*
 * Completion handler that hides the refusal prompt whatever the outcome, cancellation included.
 */
package com.cyterio.inspectionkit.posterstudio

import androidx.compose.runtime.MutableState

internal class RefusalClearer(
    private val refusal: MutableState<Pair<String, (Boolean) -> Unit>?>,
) : (Throwable?) -> Unit {
    override operator fun invoke(e: Throwable?) {
        refusal.value = null
    }
}
