/*
 * A callback that assigns Start to the date-target state it holds, mirroring the End action.
 */
package com.cyterio.inspectionkit.composeUI.erp.ui

import androidx.compose.runtime.MutableState

internal class ErpOrderSyncStartTargetAction(private val dateTarget: MutableState<ErpDateTarget>) : () -> Unit {
    override fun invoke() {
        dateTarget.value = ErpDateTarget.Start
    }
}
