package com.cyterio.inspectionkit.composeUI.feed.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.LeadListViewModel
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.LeadStatusTab

/** One lead of the list, opened from the Leads tab or a lead reminder. */
@Composable
fun LeadDetailScreen(viewModel: LeadListViewModel, leadId: String, onBack: () -> Unit) {
    val state by viewModel.uiState.collectAsState()
    val lead = state.leads.firstOrNull { it.id == leadId }
    Column(Modifier.fillMaxSize().background(FeedPage)) {
        Text("‹ 返回", color = FeedPrimary, fontSize = 15.sp, modifier = Modifier.clickable(onClick = onBack).padding(12.dp))
        if (lead == null) {
            FeedListFooter(loading = state.loading, empty = true, hasMore = false, error = state.error)
        } else {
            FeedCard(
                title = lead.licensePlateNo.ifBlank { lead.customerName.orEmpty() },
                tag = LeadStatusTab.entries.firstOrNull { lead.status in it.statuses.orEmpty() }?.label,
                lines = listOf(
                    listOfNotNull(lead.customerName, lead.customerPhone).joinToString(" · "),
                    lead.vehicleName,
                    "负责人 ${lead.assigneeName}",
                    "目标日期 ${lead.targetServiceDate}",
                    lead.convertedOrderNo?.let { "已转工单 $it" }.orEmpty(),
                ),
                onClick = viewModel::refresh,
            )
        }
    }
}
