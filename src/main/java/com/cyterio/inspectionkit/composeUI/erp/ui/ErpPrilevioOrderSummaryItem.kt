package com.cyterio.inspectionkit.composeUI.erp.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.cyterio.inspectionkit.composeUI.erp.viewmodel.ErpOrderSyncState

/**
 * Renders the prilevio order summary and section title.
 */
@Composable
fun LazyItemScope.ErpPrilevioOrderSummaryItem(state: State<ErpOrderSyncState>) {
    ErpOrderSummary(data = orderSummary(state.value))
    // The title counts prilevioOrders, not orders, although the summary is built from the same
    // state.
    OrderListTitle(count = state.value.prilevioOrders.size)
}
