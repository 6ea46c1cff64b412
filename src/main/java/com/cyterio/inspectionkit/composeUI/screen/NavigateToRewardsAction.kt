/*
 * A plain () -> Unit that opens the rewards route.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.navigation.NavHostController

internal class NavigateToRewardsAction(
    private val navController: NavHostController
) : () -> Unit {

    override fun invoke() {
        // launchSingleTop skips adding a second copy when rewards is already on top.
        navController.navigate("rewards") { launchSingleTop = true }
    }
}
