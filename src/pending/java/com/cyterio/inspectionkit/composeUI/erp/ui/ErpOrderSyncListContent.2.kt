package com.cyterio.inspectionkit.composeUI.erp.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import com.cyterio.inspectionkit.composeUI.erp.viewmodel.ErpOrderSyncState
import com.cyterio.inspectionkit.composeUI.erp.viewmodel.ErpOrderSyncViewModel

class ErpOrderSyncListContent(
    private val stateDelegate: State<ErpOrderSyncState>,
    private val viewModel: ErpOrderSyncViewModel,
    private val integrationId: String
) : LazyListScope.() -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // The header is the first list item, so order cards start at position one.
        lazyColumn.item { ErpOrderSyncHeader(stateDelegate) }
        // Read once so count, keys, content types and card content all use one snapshot.
        val items = stateDelegate.orderSyncState().prilevioOrders
        lazyColumn.items(
            count = items.size,
            key = ErpOrderSyncKey?.let { ErpOrderSyncKeyLambda(it, items) },
            contentType = ErpOrderSyncContentTypeLambda(ErpOrderSyncContentType, items),
            itemContent = ErpOrderSyncItemContent(items, stateDelegate, viewModel, integrationId)
        )
    }
}
