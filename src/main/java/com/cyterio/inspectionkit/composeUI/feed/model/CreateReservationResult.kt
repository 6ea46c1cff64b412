/*
 * Holds a reservation identifier that defaults to an empty string rather than null.
 */
package com.cyterio.inspectionkit.composeUI.feed.model

data class CreateReservationResult(
    val reservationId: String = "",
)
