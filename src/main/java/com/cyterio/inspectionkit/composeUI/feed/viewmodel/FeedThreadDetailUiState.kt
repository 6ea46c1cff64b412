/*
 * Immutable state for a feed thread's detail screen: the thread, its paged messages, loading
 * flags, and sets and maps keyed by message or plan detail id. Every field has a default, so
 * FeedThreadDetailUiState() is an empty, idle state.
 */
package com.cyterio.inspectionkit.composeUI.feed.viewmodel

import com.cyterio.inspectionkit.composeUI.feed.model.FeedInboxItem
import com.cyterio.inspectionkit.composeUI.feed.model.FeedThreadInboxItem
import com.cyterio.inspectionkit.composeUI.feed.model.LeadCoverageInfo

data class FeedThreadDetailUiState(
    val thread: FeedThreadInboxItem? = null,
    val loading: Boolean = false,
    val refreshing: Boolean = false,
    val loadingMore: Boolean = false,
    val hasMore: Boolean = false,
    val messages: List<FeedInboxItem> = emptyList(),
    val markingMessageIds: Set<String> = emptySet(),
    val convertingPlanDetailIds: Set<Int> = emptySet(),
    val convertedPlanDetailIds: Set<Int> = emptySet(),
    val leadCoverageByPlanDetailId: Map<Int, LeadCoverageInfo> = emptyMap(),
    val errorMessage: String? = null,
    val actionMessage: String? = null
)
