/*
 * Wraps the fragment's order cancellation as a no-argument callback object.
 */
package com.cyterio.inspectionkit.fragment

internal class CancelOrderAction(
    private val receiver: TaskDetailFragment
) : () -> Unit {

    override fun invoke() {
        receiver.cancelOrder()
    }
}
