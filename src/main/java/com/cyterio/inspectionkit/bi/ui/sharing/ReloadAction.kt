/*
 * Increments the shared reload counter, giving observers a new value on every call.
 */
package com.cyterio.inspectionkit.bi.ui.sharing

import androidx.compose.runtime.MutableState

private class ReloadAction(
    private val reload: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        reload.value += 1
    }
}
