/*
 * Binds one reservation to an add-item callback, giving a no-argument function that calls it
 * later.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import com.cyterio.inspectionkit.composeUI.feed.model.Reservation

internal class AddItemAction(
    private val onAddItem: (Reservation) -> Unit,
    private val reservation: Reservation
) : () -> Unit {
    override fun invoke() {
        onAddItem(reservation)
    }
}
