package com.cyterio.inspectionkit.composeUI.feed.ui

/**
 * Binds one order id so the callback can run with no arguments.
 */
private class OpenOrderAction(
    private val onOpenOrder: (String) -> Unit,
    private val orderId: String
) : () -> Unit {
    override fun invoke() {
        onOpenOrder(orderId)
    }
}
