/*
 * Effect cleanup that reads the newest search callback from state at dispose time and passes it an
 * empty query.
 */
package com.cyterio.inspectionkit.composeUI.servicecatalog.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State

class SearchChangeReset(
    private val latestSearchChange: State<(String) -> Unit>,
) : DisposableEffectResult {
    override fun dispose() {
        latestSearchChange.value.invoke("")
    }
}
