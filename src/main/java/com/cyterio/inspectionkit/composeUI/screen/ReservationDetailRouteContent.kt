/*
 * Shows one reservation's details for the reservationId route argument and returns toward
 * main_content when the screen closes.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.cyterio.inspectionkit.composeUI.popBackStackToIfCurrent

internal class ReservationDetailRouteContent(
    private val reservationDetailContent: ReservationDetailDetailContent,
    private val navController: NavHostController,
) : AnimatedComposeNavContent {
    @Composable
    override operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // An absent argument yields an empty id, so the screen still composes.
        val reservationId = entry.arguments?.getString("reservationId") ?: ""
        reservationDetailContent(reservationId) {
            // The template containing {reservationId} is passed, not the filled path, because the
            // current destination's route is the template.
            navController.popBackStackToIfCurrent(
                "reservation_detail/{reservationId}",
                "main_content",
            )
        }
    }
}
