/*
 * Request body carrying one reservation transition action string, required and non-null.
 */
package com.cyterio.inspectionkit.composeUI.feed.model

data class TransitionReservationRequest(
    val action: String
)
