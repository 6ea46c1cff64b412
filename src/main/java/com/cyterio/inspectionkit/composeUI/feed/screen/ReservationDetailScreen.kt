package com.cyterio.inspectionkit.composeUI.feed.screen

import androidx.compose.runtime.Composable
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.ReservationListUiState
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.ReservationListViewModel
import com.cyterio.inspectionkit.composeUI.feed.ui.ReservationDetailScreen as ReservationDetailPage

/** One reservation, opened from the Reservations tab; the list reloads on the way back. */
@Composable
fun ReservationDetailScreen(
    uiState: ReservationListUiState,
    viewModel: ReservationListViewModel,
    reservationId: String,
    onBack: () -> Unit,
) {
    ReservationDetailPage(reservationId, onBack = {
        viewModel.refresh()
        onBack()
    })
}
