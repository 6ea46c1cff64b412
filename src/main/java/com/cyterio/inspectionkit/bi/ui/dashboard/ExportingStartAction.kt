/*
 * A callback that sets the shared exporting flag to true; nothing here resets it.
 */
package com.cyterio.inspectionkit.bi.ui.dashboard

import androidx.compose.runtime.MutableState

/** 开始导出：置导出进行中标志。 */
internal class ExportingStartAction(private val exporting: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        exporting.value = true
    }
}
