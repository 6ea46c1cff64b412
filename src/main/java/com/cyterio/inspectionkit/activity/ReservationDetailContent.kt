package com.cyterio.inspectionkit.activity

import androidx.compose.runtime.Composable
import com.cyterio.inspectionkit.composeUI.feed.ui.ReservationDetailScreen
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.ReservationListViewModel

class ReservationDetailContent(
    private val viewModel: ReservationListViewModel,
) {
    @Composable
    operator fun invoke(
        reservationId: String,
        onBack: () -> Unit,
    ) {
        // Status changes refresh the shared list view model; the screen receives only the id,
        // never a loaded reservation.
        ReservationDetailScreen(
            reservationId = reservationId,
            onBack = onBack,
            onStatusChanged = viewModel::refresh,
        )
    }
}
