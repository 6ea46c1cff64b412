/*
 * Renders the flow for one lead through LeadFlowHost, routing service-record opens to
 * ServiceRecordActivity and lead updates into the shared LeadListViewModel.
 */
package com.cyterio.inspectionkit.activity

import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import com.cyterio.inspectionkit.composeUI.feed.ui.LeadFlowHost
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.LeadListViewModel

class LeadFlowContent(
    private val leadListViewModel: LeadListViewModel,
    private val activity: MainActivity,
) {
    @Composable
    operator fun invoke(
        leadId: String,
        onBack: () -> Unit,
    ) {
        // Keying on leadId drops the host's remembered state when the lead changes, so one lead's
        // state never carries over.
        key(leadId) {
            LeadFlowHost(
                leadId = leadId,
                onExit = onBack,
                onOpenServiceRecord = {
                    ServiceRecordActivity.startActivity(activity.mActivity, it)
                },
                onLeadUpdated = leadListViewModel::updateLead,
            )
        }
    }
}
