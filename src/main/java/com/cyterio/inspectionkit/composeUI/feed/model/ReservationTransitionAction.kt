/*
 * Reservation transition names kept as String constants rather than an enum.
 */
package com.cyterio.inspectionkit.composeUI.feed.model

object ReservationTransitionAction {
    const val Confirm = "confirm"
    const val Arrive = "arrive"
    const val NoShow = "no_show"
    const val Cancel = "cancel"
}
