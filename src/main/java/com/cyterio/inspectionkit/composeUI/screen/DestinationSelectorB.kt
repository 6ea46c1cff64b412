/*
 * Function object holding a NavHostController and a selection callback; each invocation hands
 * both, with the destination, to selectMainDestination.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.navigation.NavHostController

internal class DestinationSelectorB(
    private val navController: NavHostController,
    private val onDestinationSelected: (MainDestination) -> Unit
) : (MainDestination) -> Unit {
    override fun invoke(destination: MainDestination) {
        selectMainDestination(navController, onDestinationSelected, destination)
    }
}
