/*
 * A plain () -> Unit that opens the reservation_create route.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.navigation.NavHostController

internal class NavigateToReservationCreateAction(
    private val navController: NavHostController
) : () -> Unit {

    override fun invoke() {
        // Without launchSingleTop, each call pushes another copy of this destination.
        navController.navigate("reservation_create")
    }
}
