/*
 * Binds the two callbacks of a caller-supplied maintenance composable to drawer state and the nav
 * controller, yielding a no-argument composable.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController

internal class MaintenanceContentHost(
    private val maintenanceContent: @Composable (onOpenDrawer: () -> Unit, onOpenLead: (String) -> Unit) -> Unit,
    private val drawerOpen: MutableState<Boolean>,
    private val navController: NavHostController
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The drawer action is remembered across recompositions, while OpenLeadHandler is rebuilt
        // each time.
        maintenanceContent(remember { OpenDrawerAction(drawerOpen) }, OpenLeadHandler(navController))
    }
}
