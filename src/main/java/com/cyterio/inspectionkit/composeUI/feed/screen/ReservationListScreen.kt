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
import com.cyterio.inspectionkit.composeUI.feed.model.Reservation
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.ReservationListViewModel
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.ReservationStatusTab

/**
 * The Reservations tab: stats, status tabs, search and the paged list of [viewModel]. A tap hands
 * the reservation id to [openReservation].
 */
@Composable
fun ReservationListScreen(viewModel: ReservationListViewModel, openReservation: (String) -> Unit = {}) {
    val state by viewModel.uiState.collectAsState()
    val listState = rememberLazyListState()
    LaunchedEffect(viewModel) { viewModel.loadIfNeeded() }
    LoadMoreWhenNearEnd(listState) { viewModel.loadMore() }
    LazyColumn(Modifier.fillMaxSize().background(FeedPage), state = listState) {
        item {
            FeedStatsRow(
                listOf(
                    "全部" to state.stats.total,
                    "待到店" to state.stats.upcoming,
                    "已到店" to state.stats.arrived,
                    "已开单" to state.stats.converted,
                )
            )
        }
        item { FeedSearchField(state.keyword, "搜索车牌/客户/手机号", viewModel::updateKeyword, viewModel::submitSearch) }
        item {
            FeedStatusTabs(ReservationStatusTab.entries, state.statusTab, { it.label }, viewModel::updateStatusTab)
        }
        items(state.reservations, key = { it.id }) { reservation ->
            FeedCard(
                title = reservation.licensePlateNo.ifBlank { reservation.customerName.orEmpty() },
                tag = reservation.statusLabel(),
                lines = reservation.detailLines(),
                onClick = { openReservation(reservation.id) },
            )
        }
        item {
            FeedListFooter(
                loading = state.loading || state.loadingMore,
                empty = state.reservations.isEmpty(),
                hasMore = state.hasMore,
                error = state.error,
            )
        }
    }
}

internal fun Reservation.statusLabel(): String? =
    ReservationStatusTab.entries.firstOrNull { status in it.statuses.orEmpty() }?.label

internal fun Reservation.detailLines(): List<String> = listOf(
    listOfNotNull(customerName, customerPhone).joinToString(" · "),
    vehicleName,
    "到店时间 $expectedArrivalAt".takeIf { expectedArrivalAt.isNotBlank() }.orEmpty(),
    expectedItems.orEmpty(),
    "服务顾问 $serviceAgentName".takeIf { serviceAgentName.isNotBlank() }.orEmpty(),
)
