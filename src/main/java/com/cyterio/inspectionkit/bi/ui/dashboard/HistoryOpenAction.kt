/*
 * A callback that sets the shared history-viewing flag to true; it never sets it false.
 */
package com.cyterio.inspectionkit.bi.ui.dashboard

import androidx.compose.runtime.MutableState

/** 打开历史弹层。 */
internal class HistoryOpenAction(private val viewingHistory: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        viewingHistory.value = true
    }
}
