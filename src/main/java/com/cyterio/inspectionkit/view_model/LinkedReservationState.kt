/*
 * Holds the reservation id, licence plate and expected arrival of a linked reservation.
 */
package com.cyterio.inspectionkit.view_model

data class LinkedReservationState(
    val reservationId: String,
    val licensePlateNo: String,
    val expectedArrivalAt: String
)
