/*
 * Flips the wrapped Compose Boolean state on each call, so two calls in a row restore the starting
 * value.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.importdetail

import androidx.compose.runtime.MutableState

internal class ImportDetailSummaryToggleLambda(
    private val expanded: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        expanded.value = !expanded.value
    }
}
