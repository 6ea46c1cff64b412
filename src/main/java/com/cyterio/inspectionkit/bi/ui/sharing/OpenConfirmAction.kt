/*
 * Sets the shared confirming flag to true; CloseConfirmAction resets it to false.
 */
package com.cyterio.inspectionkit.bi.ui.sharing

import androidx.compose.runtime.MutableState

private class OpenConfirmAction(
    private val confirming: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        confirming.value = true
    }
}
