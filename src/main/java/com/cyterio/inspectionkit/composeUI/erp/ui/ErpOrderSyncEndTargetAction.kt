/*
 * A callback that assigns End to the date-target state it holds. The Start action assigns Start in
 * the same way.
 */
package com.cyterio.inspectionkit.composeUI.erp.ui

import androidx.compose.runtime.MutableState

internal class ErpOrderSyncEndTargetAction(private val dateTarget: MutableState<ErpDateTarget>) : () -> Unit {
    override fun invoke() {
        dateTarget.value = ErpDateTarget.End
    }
}
