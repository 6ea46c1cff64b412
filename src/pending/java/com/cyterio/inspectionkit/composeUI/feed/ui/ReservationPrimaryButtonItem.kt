/*
 * Renders the reservation's primary button and passes the submitting flag and the confirm and
 * mark-arrived callbacks through unchanged. The open-order callback is bound to the reservation in
 * a remembered OpenOrderAction, which is rebuilt only when onOpenOrder or the reservation changes.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.cyterio.inspectionkit.composeUI.feed.model.Reservation

/** List item showing the primary action button of the reservation. */
internal class ReservationPrimaryButtonItem(
    private val reservation: Reservation,
    private val submitting: Boolean,
    private val onConfirm: () -> Unit,
    private val onMarkArrived: () -> Unit,
    private val onOpenOrder: (Reservation) -> Unit
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope
    ) {
        ReservationPrimaryButton(
            reservation,
            submitting,
            onConfirm,
            onMarkArrived,
            remember(onOpenOrder, reservation) {
                OpenOrderAction(onOpenOrder, reservation)
            }
        )
    }
}
