/*
 * Shows the reservation list screen backed by ReservationListViewModel, forwarding the caller's
 * drawer, create and open-reservation callbacks unchanged.
 */
package com.cyterio.inspectionkit.activity

import androidx.compose.runtime.Composable
import com.cyterio.inspectionkit.composeUI.feed.ui.ReservationListScreen
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.ReservationListViewModel

class ReservationListContent(
    private val model: ReservationListViewModel,
) {
    @Composable
    operator fun invoke(
        openDrawer: () -> Unit,
        createReservation: () -> Unit,
        openReservation: (String) -> Unit,
    ) {
        // The create form gets only the submitting flag, but this screen receives the whole view
        // model.
        ReservationListScreen(
            viewModel = model,
            onOpenDrawer = openDrawer,
            onCreateReservation = createReservation,
            openReservation = openReservation,
        )
    }

}
