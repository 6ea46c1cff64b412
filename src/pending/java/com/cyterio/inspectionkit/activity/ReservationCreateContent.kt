/*
 * Shows the reservation creation form, reading the submitting flag from the shared list UI state
 * and handing each submitted form to ReservationListViewModel.createReservation together with the
 * caller's onCreated callback.
 */
package com.cyterio.inspectionkit.activity

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.cyterio.inspectionkit.composeUI.feed.ui.ReservationCreateFormScreen
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.ReservationListUiState
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.ReservationListViewModel

class ReservationCreateContent(
    private val reservationListState: State<ReservationListUiState>,
    private val model: ReservationListViewModel,
) {
    @Composable
    operator fun invoke(
        onBack: () -> Unit,
        onCreated: (String) -> Unit,

    ) {
        // Reading reservationListState.value here, during composition, makes this content
        // recompose whenever the submitting flag changes.
        ReservationCreateFormScreen(
            onLoadVehicleHistory = null,
            submitting = reservationListState.value.submitting,
            onBack = onBack,
            onCreate = {
                model.createReservation(it, onCreated)
            },
        )
    }
}
