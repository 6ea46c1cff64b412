/*
 * Shows a lead's detail screen for the leadId route argument and pops the back stack when that
 * screen asks to close.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class LeadDetailRouteContent(
    private val leadDetailContent: UnitContent,
    private val navController: NavHostController,
) : AnimatedComposeNavContent {
    @Composable
    override operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // A missing argument becomes an empty id, so the screen still composes.
        val leadId = entry.arguments?.getString("leadId") ?: ""
        leadDetailContent(leadId) {
            // The route is compared with the pattern, which is what currentDestination.route
            // holds. A close that arrives after another destination became current leaves the
            // stack alone.
            if (navController.currentDestination?.route == "lead_detail/{leadId}") {
                navController.popBackStack()
            }
        }
    }
}
