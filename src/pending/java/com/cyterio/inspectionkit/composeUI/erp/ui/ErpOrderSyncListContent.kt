/*
 * Builds LazyColumn content from the shared ErpOrderSyncState for two lists: local ERP orders that
 * can be pushed to prilevio, and prilevio orders. The local list adds one header item with the
 * summary and order count, then one card per order keyed by its order id. Each card's status comes
 * from inboundStatuses, and its busy flag from syncingId.
 */
package com.cyterio.inspectionkit.composeUI.erp.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import com.cyterio.inspectionkit.composeUI.erp.model.ErpSyncResult
import com.cyterio.inspectionkit.composeUI.erp.viewmodel.ErpOrderSyncState
import com.cyterio.inspectionkit.composeUI.erp.viewmodel.ErpOrderSyncViewModel
import com.cyterio.inspectionkit.composeUI.erp.viewmodel.orderId

/**
 * Builds the local ERP order LazyColumn content.
 */
class ErpOrderSyncListContent(
    private val state: State<ErpOrderSyncState>,
    private val viewModel: ErpOrderSyncViewModel,
    private val integrationId: String,
    private val providerId: String
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item {
            ErpOrderSummary(summary = orderSummary(state.value))
            OrderListTitle(count = state.value.orders.size)
        }
        // The list is read once per invoke, so the key lambda and the item content index the same
        // snapshot.
        val orderList = state.value.orders
        lazyColumn.items(
            count = orderList.size,
            key = { index -> orderList[index].orderId() },
            contentType = { null }
        ) { index ->
            val order = orderList[index]
            // The id is computed once and reused for card data, the status lookup and the busy
            // check.
            val orderId = order.orderId()
            val baseCard = inboundCardData(order, state.value, orderId)
            val status = state.value.inboundStatuses[orderId]
            // Only a FAILED status replaces the action label; any other status, or no entry at
            // all, keeps the base card.
            val cardData = if (status == ErpSyncResult.FAILED) {
                baseCard.copy(actionLabel = "重新同步")
            } else {
                baseCard
            }
            // Both flags compare one status, so at most one is true, and neither is true when the
            // order has no status entry.
            ErpOrderCard(
                data = cardData,
                isSuccess = status == ErpSyncResult.SUCCESS,
                isFailed = status == ErpSyncResult.FAILED,
                isBusy = state.value.syncingId == orderId,
                onAction = {
                    viewModel.syncToPrilevio(
                        integrationId = integrationId,
                        providerId = providerId,
                        order = order
                    )
                }
            )
        }
    }
}

/**
 * Renders prilevio orders with one header item followed by items built from the same state.
 */
class ErpPrilevioOrderListContent(
    private val stateDelegate: State<ErpOrderSyncState>,
    private val viewModel: ErpOrderSyncViewModel,
    private val integrationId: String
) : LazyListScope.() -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item { ErpOrderSyncHeader(stateDelegate) }
        // One list instance feeds the key, content-type and item-content builders, so their
        // indexes stay consistent.
        val items = stateDelegate.orderSyncState().prilevioOrders
        lazyColumn.items(
            count = items.size,
            key = ErpOrderSyncKey?.let { ErpOrderSyncKeyLambda(it, items) },
            contentType = ErpOrderSyncContentTypeLambda(ErpOrderSyncContentType, items),
            itemContent = ErpOrderSyncItemContent(items, stateDelegate, viewModel, integrationId)
        )
    }
}
