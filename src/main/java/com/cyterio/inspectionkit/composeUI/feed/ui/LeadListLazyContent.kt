/*
 * Builds the lead list's lazy-list content from one LeadListUiState snapshot. A header item built
 * by LeadListItemContent comes first; it receives the tab, keyword and search callbacks and the
 * sheet-visibility states, which are owned by the caller and passed through unchanged. Below the
 * header comes exactly one of a loading item, an empty item, or the lead cards. Cards may be
 * followed by a paging footer.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.LeadListUiState
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.LeadStatusTab

internal class LeadListLazyContent(
    private val state: LeadListUiState,
    private val onStatusTabChanged: (LeadStatusTab) -> Unit,
    private val onKeywordChanged: (String) -> Unit,
    private val onSearch: () -> Unit,
    private val filtersExpanded: MutableState<Boolean>,
    private val showDateFieldSheet: MutableState<Boolean>,
    private val showDatePresetSheet: MutableState<Boolean>,
    private val datePickerTarget: MutableState<LeadDatePickerTarget?>,
    private val showOriginSheet: MutableState<Boolean>,
    private val showIntentionSheet: MutableState<Boolean>,
    private val showSortSheet: MutableState<Boolean>,
    private val showAssigneeSheet: MutableState<Boolean>,
    private val onOpenLead: (String) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
    // This item is added before the loading and empty checks, so the header stays at index 0 in
    // every state.
    scope.item {
        LeadListItemContent(
            state = state,
            onStatusTabChanged = onStatusTabChanged,
            onKeywordChanged = onKeywordChanged,
            onSearch = onSearch,
            filtersExpanded = filtersExpanded,
            showDateFieldSheet = showDateFieldSheet,
            showDatePresetSheet = showDatePresetSheet,
            datePickerTarget = datePickerTarget,
            showOriginSheet = showOriginSheet,
            showIntentionSheet = showIntentionSheet,
            showSortSheet = showSortSheet,
            showAssigneeSheet = showAssigneeSheet,
        ).invoke(this)
    }
    // Initial loading takes precedence over the lead list: while loading is true, no cards are
    // added even if leads already holds entries.
    if (state.loading) {
        scope.item {
            LeadListLoadingItem()
        }
    } else if (state.leads.isEmpty()) {
        scope.item {
            LeadListEmptyItem()
        }
    } else {
        // Cards are keyed by lead id, so each card's remembered values follow the lead rather than
        // its position, and ids must be unique within the list. The open action is remembered per
        // (onOpenLead, lead) pair, so a new action object is created only when either one changes.
        scope.itemsIndexed(
            items = state.leads,
            key = { _, lead -> lead.id },
        ) { _, lead ->
            val onOpen = remember(onOpenLead, lead) { OpenLeadAction(onOpenLead, lead) }
            LeadListCard(
                lead = lead,
                onOpen = onOpen,
            )
        }
        // The footer appears only below cards, and loadingMore wins over the end check. For
        // example, if hasMore is true and loadingMore is false, no footer is added.
        if (state.loadingMore) {
            scope.item {
                LeadListLoadingMoreItem()
            }
        } else if (!state.hasMore) {
            scope.item {
                LeadListEndItem()
            }
        }
    }
    }
}
