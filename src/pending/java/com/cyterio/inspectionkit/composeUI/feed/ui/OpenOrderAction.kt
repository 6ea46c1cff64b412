/*
 * Binds a callback to a single value, either an order id or a reservation. The result is a
 * no-argument action that passes that value on each time it is invoked.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import com.cyterio.inspectionkit.composeUI.feed.model.Reservation

private class OpenOrderIdAction(
    private val onOpenOrder: (String) -> Unit,
    private val orderId: String
) : () -> Unit {
    override fun invoke() {
        onOpenOrder(orderId)
    }
}

internal class OpenOrderAction(
    private val onOpenOrder: (Reservation) -> Unit,
    private val reservation: Reservation
) : () -> Unit {
    override fun invoke() {
        onOpenOrder(reservation)
    }
}
