package com.cyterio.inspectionkit.composeUI.feed.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.cyterio.inspectionkit.activity.ServiceRecordActivity
import com.cyterio.inspectionkit.composeUI.feed.ui.LeadFlowHost
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.LeadListViewModel

/**
 * One lead of the list, opened from the Leads tab or a lead reminder: the lead's detail flow
 * (detail, follow-up log, reservation). Changes to the lead go back into the list.
 */
@Composable
fun LeadDetailScreen(viewModel: LeadListViewModel, leadId: String, onBack: () -> Unit) {
    val context = LocalContext.current
    LeadFlowHost(
        leadId = leadId,
        onExit = onBack,
        onOpenServiceRecord = { ServiceRecordActivity.startActivity(context, it) },
        onLeadUpdated = viewModel::updateLead,
    )
}
