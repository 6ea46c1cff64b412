/*
 * Collects navigation route strings: fixed routes, argument names, and patterns whose braced
 * placeholder matches the argument name constant.
 */
package com.cyterio.inspectionkit.composeUI.screen

import android.net.Uri

internal object MainRoute {
    const val Content = "main_content"
    const val LeadId = "leadId"
    const val LeadDetailPattern = "lead_detail/{leadId}"
    const val ReservationCreate = "reservation_create"
    const val ReservationId = "reservationId"
    const val ReservationDetailPattern = "reservation_detail/{reservationId}"
    const val Rewards = "rewards"

    /**
     * Uri.encode escapes the id, so an id like "a/b" becomes "a%2Fb" and stays one path segment.
     */
    fun leadDetail(leadId: String): String = "lead_detail/${Uri.encode(leadId)}"
    fun reservationDetail(reservationId: String): String = "reservation_detail/${Uri.encode(reservationId)}"
}
