package com.cyterio.inspectionkit.composeUI.feed.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.ReservationListUiState
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.ReservationListViewModel

/** One reservation of the list state, opened from the Reservations tab. */
@Composable
fun ReservationDetailScreen(
    uiState: ReservationListUiState,
    viewModel: ReservationListViewModel,
    reservationId: String,
    onBack: () -> Unit,
) {
    val reservation = uiState.reservations.firstOrNull { it.id == reservationId }
    Column(Modifier.fillMaxSize().background(FeedPage)) {
        Text("‹ 返回", color = FeedPrimary, fontSize = 15.sp, modifier = Modifier.clickable(onClick = onBack).padding(12.dp))
        if (reservation == null) {
            FeedListFooter(loading = uiState.loading, empty = true, hasMore = false, error = uiState.error)
        } else {
            FeedCard(
                title = reservation.licensePlateNo.ifBlank { reservation.customerName.orEmpty() },
                tag = reservation.statusLabel(),
                lines = reservation.detailLines() + listOf(reservation.remark.orEmpty()),
                onClick = viewModel::refresh,
            )
        }
    }
}
