/*
 * Composable callback that shows MaintenancePlanDetailScreen backed by the activity's
 * maintenancePlanViewModel. It does not wrap or change the drawer-open and lead-open callbacks; it
 * passes them straight to the screen.
 */
package com.cyterio.inspectionkit.activity

import androidx.compose.runtime.Composable

import com.cyterio.inspectionkit.composeUI.screen.MaintenancePlanDetailScreen

private class MainActivityMaintenancePlanContent(
    private val mainActivity: MainActivity
) : @Composable (() -> Unit, (String) -> Unit) -> Unit {
    @Composable
    override fun invoke(openDrawer: () -> Unit, openLead: (String) -> Unit) {
        MaintenancePlanDetailScreen(
            viewModel = mainActivity.maintenancePlanViewModel,
            onOpenDrawer = openDrawer,
            onOpenLead = openLead
        )
    }
}
