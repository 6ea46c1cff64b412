package com.cyterio.inspectionkit.composeUI.erp.ui

import com.cyterio.inspectionkit.composeUI.erp.viewmodel.ErpOrderSyncViewModel
import com.cyterio.inspectionkit.model.OrderSearchResult

/**
 * Dispatches a single prilevio order synchronization request back to the ERP integration.
 */
class ErpSyncToErpAction(
    private val viewModel: ErpOrderSyncViewModel,
    private val integrationId: String,
    private val order: OrderSearchResult
) : () -> Unit {
    override fun invoke() {
        // Sends the order captured at construction, even if the list state has since been
        // replaced.
        viewModel.syncToErp(integrationId, order)
    }
}
