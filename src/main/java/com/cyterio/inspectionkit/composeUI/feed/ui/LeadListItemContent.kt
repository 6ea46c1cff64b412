/*
 * Draws the lead list header: a status tab row, then a search field and filter panel only while
 * filters are expanded, then a stats grid. Displayed values come from LeadListUiState. Tab,
 * keyword and search events go to callbacks, but each picker opens by setting a MutableState flag
 * that the caller passes in and owns.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.LeadListUiState
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.LeadStatusTab

internal class LeadListItemContent(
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
    private val showAssigneeSheet: MutableState<Boolean>
) {
    /**
     * Called with a lazy list item scope, which the body does not use, and emits the three
     * sections in order.
     */
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // One tab per LeadStatusTab entry, in declaration order, labelled by its label; the filter
        // icon flips filtersExpanded.
        FeedStatusTabRow(
            selected = state.statusTab,
            tabs = LeadStatusTab.entries.map { FeedTabItem(it, it.label) },
            filtersExpanded = filtersExpanded.value,
            pageBackground = LeadListColors.PageBackground,
            primaryColor = LeadListColors.Primary,
            secondaryTextColor = LeadListColors.SecondaryText,
            mutedTextColor = LeadListColors.MutedText,
            onSelected = onStatusTabChanged,
            onFilterClick = {
                filtersExpanded.value = !filtersExpanded.value
            }
        )
        // Reading filtersExpanded.value here makes toggling it recompose this item, showing or
        // hiding the search and filters.
        if (filtersExpanded.value) {
            FeedSearchField(
                keyword = state.keyword,
                placeholder = "搜索车牌、客户或手机号",
                primaryColor = LeadListColors.Primary,
                primaryTextColor = LeadListColors.PrimaryText,
                placeholderColor = LeadListColors.Placeholder,
                height = 48.dp,
                onKeywordChanged = onKeywordChanged,
                onSearch = onSearch
            )
            // Start and end pickers share datePickerTarget, so opening one replaces the other; the
            // remaining callbacks only set their flag to true and never reset it here.
            LeadFilterPanel(
                state = state,
                onOpenDateFieldPicker = { showDateFieldSheet.value = true },
                onOpenDatePresetPicker = { showDatePresetSheet.value = true },
                onOpenStartDatePicker = { datePickerTarget.value = LeadDatePickerTarget.Start },
                onOpenEndDatePicker = { datePickerTarget.value = LeadDatePickerTarget.End },
                onOpenOriginPicker = { showOriginSheet.value = true },
                onOpenIntentionPicker = { showIntentionSheet.value = true },
                onOpenSortPicker = { showSortSheet.value = true },
                onOpenAssigneePicker = { showAssigneeSheet.value = true }
            )
        }
        // Uses 14.dp under the filter panel, 2.dp directly under the tabs.
        LeadStatsGrid(
            stats = state.stats,
            monthlyNewCount = state.monthlyNewCount,
            topPadding = if (filtersExpanded.value) 14.dp else 2.dp
        )
    }
}
