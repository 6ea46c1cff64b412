/*
 * Immutable state for the reservation detail screen: busy flags, the loaded reservation, an error
 * message, and a catalog draft held as an original snapshot plus a working list, both null when no
 * edit is open.
 */
package com.cyterio.inspectionkit.composeUI.feed.viewmodel

import com.cyterio.inspectionkit.composeUI.feed.model.Reservation
import com.cyterio.inspectionkit.composeUI.feed.model.ReservationItemInput

data class ReservationDetailUiState(
    val loading: Boolean = false,
    val submitting: Boolean = false,
    val reservation: Reservation? = null,
    val error: String? = null,
    val catalogDraftOriginal: List<ReservationItemInput>? = null,
    val catalogDraftItems: List<ReservationItemInput>? = null,
    val catalogSubmitting: Boolean = false,
)
