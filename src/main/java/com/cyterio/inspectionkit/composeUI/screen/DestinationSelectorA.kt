/*
 * Wraps a NavHostController and a selection callback as a function object whose every call
 * forwards both, plus the chosen destination, to selectMainDestination.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.navigation.NavHostController

internal class DestinationSelectorA(
    private val navController: NavHostController,
    private val onDestinationSelected: (MainDestination) -> Unit
) : (MainDestination) -> Unit {
    override fun invoke(destination: MainDestination) {
        selectMainDestination(navController, onDestinationSelected, destination)
    }
}
