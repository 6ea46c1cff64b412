/*
 * Sets the shared confirming flag to false; OpenConfirmAction sets the same flag true.
 */
package com.cyterio.inspectionkit.bi.ui.sharing

import androidx.compose.runtime.MutableState

private class CloseConfirmAction(private val confirming: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        confirming.value = false
    }
}
