package com.cyterio.inspectionkit.composeUI.erp.ui

import com.cyterio.inspectionkit.composeUI.erp.viewmodel.prilevioOrderId
import com.cyterio.inspectionkit.model.OrderSearchResult

/**
 * Extracts the prilevio order id used as the LazyColumn item key.
 */
object ErpPrilevioOrderIdSelector : (OrderSearchResult) -> Any? {
    override fun invoke(order: OrderSearchResult): Any? {
        // The returned value becomes the LazyColumn item key, so it must be unique across the
        // list.
        return prilevioOrderId(order)
    }
}
