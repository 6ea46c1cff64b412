/*
 * Hosts the reservation creation screen and picks where to go when it is cancelled or finishes:
 * back toward main_content, or on to the new reservation's detail screen.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.cyterio.inspectionkit.composeUI.popBackStackToIfCurrent

internal class ReservationCreateRouteContent(
    private val reservationCreateContent: ReservationCreateDetailContent,
    private val navController: NavHostController,
) : AnimatedComposeNavContent {
    @Composable
    override operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        reservationCreateContent(
            {
                // Cancel path: the helper gets this screen's route and main_content.
                navController.popBackStackToIfCurrent(
                    "reservation_create",
                    "main_content",
                )
            },
            { createdReservationId ->
                if (navController.currentDestination?.route == "reservation_create") {
                    // A blank id has no detail screen to open, so it takes the cancel path.
                    if (createdReservationId.isBlank()) {
                        navController.popBackStackToIfCurrent(
                            "reservation_create",
                            "main_content",
                        )
                    } else {
                        navController.navigate(MainRoute.reservationDetail(createdReservationId)) {
                            // Removing reservation_create inclusively means back from the detail
                            // skips the form. For example, a stack of main_content then
                            // reservation_create becomes main_content then the reservation detail.
                            popUpTo("reservation_create") { inclusive = true }
                        }
                    }
                }
            },
        )
    }
}
