/*
 * Renders one row of a lazy list of order search results as an ERP order card. For the item at the
 * given index it derives an order id and converts the item to a JSON object with Gson. It builds
 * card data from that object and the sync state. It then sets the card's flags from that order's
 * outbound result and from which order is currently syncing. The card's confirm action is an
 * ErpOrderSyncRetry bound to the view model, the integration id and the item.
 */
package com.cyterio.inspectionkit.composeUI.erp.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.google.gson.Gson
import com.cyterio.inspectionkit.composeUI.erp.model.ErpSyncResult
import com.cyterio.inspectionkit.composeUI.erp.viewmodel.ErpOrderSyncState
import com.cyterio.inspectionkit.composeUI.erp.viewmodel.ErpOrderSyncViewModel
import com.cyterio.inspectionkit.composeUI.erp.viewmodel.prilevioOrderId
import com.cyterio.inspectionkit.model.OrderSearchResult

class ErpOrderSyncItemContent(
    private val items: List<OrderSearchResult>,
    private val stateDelegate: State<ErpOrderSyncState>,
    private val viewModel: ErpOrderSyncViewModel,
    private val integrationId: String
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside items throws, so this list must be the one whose size sets the row
        // count.
        val item = items[index]
        val orderId = prilevioOrderId(item)
        val prilevioJson = Gson().toJsonTree(item).asJsonObject
        val cardData = outboundCardData(prilevioJson, stateDelegate.orderSyncState(), orderId)
        // With no entry for this order the result is null, so the card shows neither confirmed nor
        // failed; SUCCESS marks it confirmed.
        val erpResult = stateDelegate.orderSyncState().outboundStatuses[orderId]
        // A failed sync turns the card action into a retry
        ErpOrderCard(
            data = if (erpResult == ErpSyncResult.FAILED) cardData.copy(actionButtonText = "重新同步") else cardData,
            isConfirmed = erpResult == ErpSyncResult.SUCCESS,
            isFailed = erpResult == ErpSyncResult.FAILED,
            isSyncing = stateDelegate.orderSyncState().syncingId == orderId,
            onConfirm = ErpOrderSyncRetry(viewModel, integrationId, item)
        )
    }
}
