/*
 * Wraps a remove callback as a function object, forwarding each index and display item to it
 * unchanged.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

internal class RemoveItemAction(
    private val onRemoveItem: (Int, ReservationDisplayItem) -> Unit
) : (Int, ReservationDisplayItem) -> Unit {
    override fun invoke(index: Int, item: ReservationDisplayItem) {
        onRemoveItem(
            index,
            item
        )
    }
}
