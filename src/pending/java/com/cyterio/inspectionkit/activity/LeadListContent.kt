/*
 * Shows the lead list screen from the given LeadListViewModel, passing the caller's drawer and
 * lead-opening callbacks through.
 */
package com.cyterio.inspectionkit.activity

import androidx.compose.runtime.Composable
import com.cyterio.inspectionkit.composeUI.feed.ui.LeadListScreen
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.LeadListViewModel

class LeadListContent(
        private val leadListViewModel: LeadListViewModel,
) {
    @Composable
    operator fun invoke(
            openDrawer: () -> Unit,
            openLead: (String) -> Unit,
    ) {
        // openLead is forwarded unchanged, so the caller decides what to do with the String it
        // receives.
        LeadListScreen(
                leadListViewModel,
                onOpenDrawer = openDrawer,
                onOpenWorkbench = {},
                openLead = openLead,
        )
    }
}
