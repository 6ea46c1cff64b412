/*
 * Function value that picks an order's id as an untyped key.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import com.cyterio.inspectionkit.model.OrderSearchResult

private object OrderIdSelector : (OrderSearchResult) -> Any? {
    override fun invoke(order: OrderSearchResult): Any? = order.id
}
