package com.cyterio.inspectionkit.composeUI.feed.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.LeadListViewModel
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.LeadStatusTab

/**
 * The Leads tab: stats, status tabs, search and the paged lead list of [viewModel]. A tap hands
 * the lead id to [openLead].
 */
@Composable
fun LeadListScreen(viewModel: LeadListViewModel, openLead: (String) -> Unit = {}) {
    val state by viewModel.uiState.collectAsState()
    val listState = rememberLazyListState()
    LaunchedEffect(viewModel) { viewModel.loadIfNeeded() }
    LoadMoreWhenNearEnd(listState) { viewModel.loadMore() }
    LazyColumn(Modifier.fillMaxSize().background(FeedPage), state = listState) {
        item {
            FeedStatsRow(
                listOf(
                    "本月新增" to state.monthlyNewCount,
                    "全部" to state.stats.total,
                    "待跟进" to LeadStatusTab.Pending.statuses.orEmpty().sumOf { state.stats.byStatus[it] ?: 0 },
                    "已转化" to (state.stats.byStatus["converted"] ?: 0),
                )
            )
        }
        item { FeedSearchField(state.keyword, "搜索车牌/客户/手机号", viewModel::updateKeyword, viewModel::submitSearch) }
        item {
            FeedStatusTabs(LeadStatusTab.entries, state.statusTab, { it.label }, viewModel::updateStatusTab)
        }
        items(state.leads, key = { it.id }) { lead ->
            FeedCard(
                title = lead.licensePlateNo.ifBlank { lead.customerName.orEmpty() },
                tag = LeadStatusTab.entries.firstOrNull { lead.status in it.statuses.orEmpty() }?.label,
                lines = listOf(
                    listOfNotNull(lead.customerName, lead.customerPhone).joinToString(" · "),
                    lead.vehicleName,
                    "负责人 ${lead.assigneeName}".takeIf { lead.assigneeName.isNotBlank() }.orEmpty(),
                    "目标日期 ${lead.targetServiceDate}".takeIf { lead.targetServiceDate.isNotBlank() }.orEmpty(),
                ),
                onClick = { openLead(lead.id) },
            )
        }
        item {
            FeedListFooter(
                loading = state.loading || state.loadingMore,
                empty = state.leads.isEmpty(),
                hasMore = state.hasMore,
                error = state.error,
            )
        }
    }
}
