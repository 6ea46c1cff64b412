/*
 * Holds every value the lead list screen shows: the loaded leads and paging position, load flags,
 * counts, and the filter and sort choices that the view model reads when it builds each request.
 */
package com.cyterio.inspectionkit.composeUI.feed.viewmodel

import com.cyterio.inspectionkit.composeUI.feed.model.Lead
import com.cyterio.inspectionkit.composeUI.feed.model.LeadStats

/**
 * All defaults describe an empty first load, with no filters, a page size of 10, offset 0, and
 * hasMore true so that the first loadMore is not blocked.
 */
data class LeadListUiState(
    val loading: Boolean = false,
    val refreshing: Boolean = false,
    val loadingMore: Boolean = false,
    val leads: List<Lead> = emptyList(),
    val total: Int = 0,
    val stats: LeadStats = LeadStats(),
    val monthlyNewCount: Int = 0,
    val statusTab: LeadStatusTab = LeadStatusTab.All,
    val keyword: String = "",
    val dateField: LeadDateField = LeadDateField.TargetServiceDate,
    val datePreset: LeadDatePreset = LeadDatePreset.All,
    val customStartDate: String? = null,
    val customEndDate: String? = null,
    val sortType: LeadSortType = LeadSortType.LastActivity,
    val origin: LeadOriginFilterOption = LeadOriginFilterOption.All,
    val intention: LeadIntentionFilterOption = LeadIntentionFilterOption.All,
    val assigneeId: Int? = null,
    val assigneeName: String? = null,
    val assignees: List<LeadAssigneeUiItem> = emptyList(),
    val offset: Int = 0,
    val limit: Int = 10,
    val hasMore: Boolean = true,
    val error: String? = null
)
