/*
 * Fixed string keys, one per screen in the lead flow, so every reference to a screen uses the
 * exact same text.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

internal object LeadFlowRoute {
    const val Detail = "detail"
    const val ReservationDetail = "reservation_detail"
    const val CreateReservation = "create_reservation"
    const val LogActivity = "log_activity"
}
