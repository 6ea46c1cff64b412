/*
 * Tells whether an order was started by hand or from a reservation, carrying its ID.
 */
package com.cyterio.inspectionkit.view_model

sealed interface OrderCreationSource {
    data object Manual : OrderCreationSource
    data class Reservation(val reservationId: String) : OrderCreationSource
}
