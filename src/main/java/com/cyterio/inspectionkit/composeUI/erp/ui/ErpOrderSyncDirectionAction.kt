/*
 * Maps a toggle's checked flag to a sync direction on the view model. Checked sets INBOUND, and
 * unchecked sets OUTBOUND, on every invocation.
 */
package com.cyterio.inspectionkit.composeUI.erp.ui

import com.cyterio.inspectionkit.composeUI.erp.model.ErpSyncDirection
import com.cyterio.inspectionkit.composeUI.erp.viewmodel.ErpOrderSyncViewModel

internal class ErpOrderSyncDirectionAction(private val viewModel: ErpOrderSyncViewModel) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        viewModel.setDirection(if (checked) ErpSyncDirection.INBOUND else ErpSyncDirection.OUTBOUND)
    }
}
