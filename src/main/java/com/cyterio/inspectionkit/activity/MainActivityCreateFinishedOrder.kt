/*
 * Callback that asks the activity to start creating an order.
 */
package com.cyterio.inspectionkit.activity

private class MainActivityCreateFinishedOrder(
    private val mainActivity: MainActivity
) : () -> Unit {
    override fun invoke() {
        mainActivity.startCreateOrder()
    }
}
