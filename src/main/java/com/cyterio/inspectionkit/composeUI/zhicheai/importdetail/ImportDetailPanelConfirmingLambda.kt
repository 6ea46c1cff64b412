/*
 * Stores each Boolean it is called with into the wrapped Compose state, replacing whatever value
 * was there before.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.importdetail

import androidx.compose.runtime.MutableState

internal class ImportDetailPanelConfirmingLambda(
    private val state: MutableState<Boolean>,
) : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
        state.value = value
    }
}
