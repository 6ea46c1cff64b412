/*
 * Fills a lazy list for the reservation screen: one header item with status tabs, an optional
 * search field and filter panel, and a statistics grid, then either a single loading or empty
 * placeholder or one card per reservation plus a footer. The header's expanded flag lives in the
 * shared filtersExpandedState, and showSortSheetState is only set to true here.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.ReservationListUiState
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.ReservationStatusTab

private class ReservationListLazyContent(
    private val state: ReservationListUiState,
    private val onStatusTabChanged: (ReservationStatusTab) -> Unit,
    private val onKeywordChanged: (String) -> Unit,
    private val onSearch: () -> Unit,
    private val filtersExpandedState: MutableState<Boolean>,
    private val showSortSheetState: MutableState<Boolean>,
    private val onOpenReservation: (String) -> Unit
) : Function1<LazyListScope, Unit> {
    override fun invoke(listScope: LazyListScope) {
        listScope.item {
            val statusTab = state.statusTab
            // One tab per enum constant, in declaration order.
            val tabs = ReservationStatusTab.entries.map { FeedTabItem(it, it.label) }
            FeedStatusTabRow(
                statusTab,
                tabs,
                filtersExpandedState.value,
                ReservationListColors.pageBackground,
                ReservationListColors.primary,
                ReservationListColors.secondaryText,
                ReservationListColors.secondaryText,
                onStatusTabChanged,
                remember {
                    {
                        // remember keeps one lambda across recompositions, and it reads the state
                        // at call time, so the toggle never uses a stale value.
                        filtersExpandedState.value = !filtersExpandedState.value
                    }
                }
            )
            // Collapsing removes the search field and filter panel from composition.
            if (filtersExpandedState.value) {
                FeedSearchField(
                    state.keyword,
                    "\u641c\u7d22\u8f66\u724c / \u624b\u673a\u53f7",
                    ReservationListColors.primary,
                    ReservationListColors.primaryText,
                    ReservationListColors.placeholder,
                    48.dp,
                    onKeywordChanged,
                    onSearch
                )
                ReservationFilterPanel(
                    state = state,
                    onShowSortSheet = remember { { showSortSheetState.value = true } }
                )
            }
            // The grid gets 14.dp of top padding below expanded filters and 2.dp when they are
            // collapsed.
            ReservationStatsGrid(
                statistics = state.stats,
                topPadding = if (filtersExpandedState.value) 14.dp else 2.dp
            )
        }
        // While loading, existing reservations are hidden behind one placeholder item.
        if (state.loading) {
            listScope.item(content = `ComposableSingletons$ReservationListScreenKt`.`lambda-1`)
        } else if (state.reservations.isEmpty()) {
            listScope.item(content = `ComposableSingletons$ReservationListScreenKt`.`lambda-2`)
        } else {
            val reservations = state.reservations
            // Row keys are reservation ids, which must be unique in the list.
            listScope.items(
                count = reservations.size,
                key = { index -> reservations[index].id }
            ) { index ->
                val reservation = reservations[index]
                // The click lambda is rebuilt only when the callback or the reservation changes.
                ReservationListCard(
                    reservation = reservation,
                    onClick = remember(onOpenReservation, reservation) { { onOpenReservation(reservation.id) } }
                )
            }
            // The load-more indicator wins over the end marker, and neither shows while more pages
            // remain and nothing is loading.
            if (state.loadingMore) {
                listScope.item(content = `ComposableSingletons$ReservationListScreenKt`.`lambda-3`)
            } else if (!state.hasMore) {
                listScope.item(content = `ComposableSingletons$ReservationListScreenKt`.`lambda-4`)
            }
        }
    }
}
