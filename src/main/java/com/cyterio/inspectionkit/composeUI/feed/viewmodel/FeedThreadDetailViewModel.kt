/*
 * Backs a feed thread detail screen: it pages a thread's messages from FeedRepository into one
 * StateFlow, marks the thread and its messages read, and turns plan details into leads through
 * LeadRepository. openThread resets the state and calls refresh, which loads the first page and
 * stores the cursor that loadMore then follows to append later pages. Each page that loads starts
 * a lookup of lead coverage for plan detail ids not yet in the map. Every change builds a copy of
 * _uiState.value, and nextCursor is shared by refresh and loadMore.
 */
package com.cyterio.inspectionkit.composeUI.feed.viewmodel

import com.cyterio.inspectionkit.composeUI.feed.model.LeadCoverage
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyterio.inspectionkit.composeUI.feed.model.CreateLeadRequest
import com.cyterio.inspectionkit.composeUI.feed.model.FeedInboxItem
import com.cyterio.inspectionkit.composeUI.feed.model.FeedThreadInboxItem
import com.cyterio.inspectionkit.composeUI.feed.model.LeadCoverageInfo
import com.cyterio.inspectionkit.composeUI.feed.model.usesManualFeedRead
import com.cyterio.inspectionkit.composeUI.feed.repository.FeedRepository
import com.cyterio.inspectionkit.composeUI.feed.repository.LeadRepository
import com.cyterio.inspectionkit.view_model.MessageCenterUnreadStore
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class FeedThreadDetailViewModel(
    private val repository: FeedRepository,
    private val leadRepository: LeadRepository
) : ViewModel() {

    /**
     * Lets the class be built with no arguments, using new repository instances.
     */
    constructor() : this(FeedRepository(), LeadRepository())

    private val _uiState = MutableStateFlow(FeedThreadDetailUiState())
    val uiState: StateFlow<FeedThreadDetailUiState> = _uiState.asStateFlow()

    /**
     * Cursor returned with the last loaded page. Null or blank means there are no more pages. Each
     * successful refresh or loadMore overwrites it.
     */
    private var nextCursor: String? = null

    fun openThread(thread: FeedThreadInboxItem) {
        // Opening the same thread again is ignored once it has messages. If the last load left the
        // list empty, the thread is loaded again.
        if (_uiState.value.thread?.id == thread.id && _uiState.value.messages.isNotEmpty()) return
        // Replaces the whole state, so messages, coverage and converted ids from the previous
        // thread are dropped before refresh reads the thread.
        _uiState.value = FeedThreadDetailUiState(thread = thread, loading = true)
        refresh(showLoading = true)
        // Only threads whose scope does not use manual reading are marked read on open. A failure
        // is swallowed, and the unread store refreshes only on success.
        if (!usesManualFeedRead(thread.scope)) {
            viewModelScope.launch {
                runCatching { repository.markThreadRead(thread.id) }
                    .onSuccess { MessageCenterUnreadStore.refreshFeedDebounced() }
            }
        }
    }

    fun refresh(showLoading: Boolean = false, showRefreshing: Boolean = false) {
        // Does nothing until openThread has set a thread.
        val thread = _uiState.value.thread ?: return
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(
                loading = showLoading,
                refreshing = showRefreshing,
                loadingMore = false,
                errorMessage = null
            )
            runCatching {
                repository.listThreadMessages(threadId = thread.id, limit = PageSize)
            }.onSuccess { page ->
                if (_uiState.value.thread?.id != thread.id) return@onSuccess
                nextCursor = page.nextCursor
                // Refresh replaces the list rather than appending. hasMore is true only for a
                // non-blank cursor, so a cursor of "" ends paging.
                _uiState.value = _uiState.value.copy(
                    loading = false,
                    refreshing = false,
                    loadingMore = false,
                    messages = page.items,
                    hasMore = !page.nextCursor.isNullOrBlank(),
                    errorMessage = null
                )
                resolveLeadCoverageForMessages(page.items)
            }.onFailure { error ->
                _uiState.value = _uiState.value.copy(
                    loading = false,
                    refreshing = false,
                    loadingMore = false,
                    errorMessage = error.message
                )
            }
        }
    }

    fun loadMore() {
        val thread = _uiState.value.thread ?: return
        val cursor = nextCursor
        val current = _uiState.value
        // Skips the request while any load is running, when no pages remain, or when there is no
        // cursor.
        if (current.loading || current.refreshing || current.loadingMore || !current.hasMore || cursor.isNullOrBlank()) return
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(loadingMore = true, errorMessage = null)
            runCatching {
                repository.listThreadMessages(threadId = thread.id, cursor = cursor, limit = PageSize)
            }.onSuccess { page ->
                nextCursor = page.nextCursor
                // Appends the page and removes duplicate ids, keeping the first copy. For example,
                // loaded a, b plus page b, c gives a, b, c, so b keeps any local read mark.
                _uiState.value = _uiState.value.copy(
                    loadingMore = false,
                    messages = (_uiState.value.messages + page.items).distinctBy { it.id },
                    hasMore = !page.nextCursor.isNullOrBlank(),
                    errorMessage = null
                )
                // Looks up coverage only for the new page's items.
                resolveLeadCoverageForMessages(page.items)
            }.onFailure { error ->
                _uiState.value = _uiState.value.copy(
                    loadingMore = false,
                    errorMessage = error.message
                )
            }
        }
    }

    fun clearError() {
        _uiState.value = _uiState.value.copy(errorMessage = null)
    }

    fun clearActionMessage() {
        _uiState.value = _uiState.value.copy(actionMessage = null)
    }

    fun markMessageRead(messageId: String) {
        if (messageId.isBlank()) return
        // Acts only on a loaded message that is still unread, so repeated calls make no extra
        // network requests.
        if (_uiState.value.messages.none { it.id == messageId && it.unread }) return
        // The local state is updated before the server call and is not rolled back if that call
        // fails.
        markLocalMessagesRead(messageIds = setOf(messageId))
        viewModelScope.launch {
            try {
                repository.markMessageRead(messageId)
            } catch (error: CancellationException) {
                // Cancellation is rethrown so the coroutine still cancels normally. Other errors
                // are only logged.
                throw error
            } catch (error: Exception) {
                Log.e(Tag, "markMessageRead failed", error)
            }
            // Runs whether or not the server call succeeded.
            MessageCenterUnreadStore.refreshFeedDebounced()
        }
    }

    fun convertPlanDetailsToLead(planDetailIds: List<Int>, onLeadCreated: (String) -> Unit = {}) {
        // Drops non-positive and duplicate ids. For example, [0, 5, 5, 7] becomes [5, 7].
        val ids = planDetailIds.filter { it > 0 }.distinct()
        if (ids.isEmpty()) return
        val current = _uiState.value
        // If any of the ids is already being converted, the whole call is ignored.
        if (ids.any { it in current.convertingPlanDetailIds }) return
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(
                convertingPlanDetailIds = current.convertingPlanDetailIds + ids,
                errorMessage = null
            )
            runCatching {
                val result = leadRepository.createLead(CreateLeadRequest(ids))
                // Lead creation must succeed to take the success path. A failure to mark the plan
                // details read is only logged.
                runCatching { repository.markPlanDetailsRead(ids) }
                    .onFailure { Log.e(Tag, "markPlanDetailsRead failed", it) }
                // Returning the created lead means the outer success path depends only on
                // createLead.
                result
            }.onSuccess { result ->
                markLocalMessagesRead(planDetailIds = ids.toSet())
                MessageCenterUnreadStore.refreshFeedDebounced()
                // Coverage is built locally as covered with a pending status, without asking the
                // server.
                val coverage = LeadCoverageInfo(
                    coverage = LeadCoverage.Covered,
                    leadId = result.leadId,
                    leadStatus = "pending"
                )
                // Every converted id is mapped to the same coverage object. actionMessage stays
                // set until clearActionMessage is called.
                _uiState.value = _uiState.value.copy(
                    convertedPlanDetailIds = _uiState.value.convertedPlanDetailIds + ids,
                    leadCoverageByPlanDetailId = _uiState.value.leadCoverageByPlanDetailId + ids.associateWith { coverage },
                    actionMessage = "已转为商机"
                )
                // The callback is skipped when the server returns a blank lead id.
                if (result.leadId.isNotBlank()) onLeadCreated(result.leadId)
            }.onFailure { error ->
                _uiState.value = _uiState.value.copy(errorMessage = error.message)
            }
            // Clears the converting flags after both success and failure, so the ids can be tried
            // again.
            _uiState.value = _uiState.value.copy(
                convertingPlanDetailIds = _uiState.value.convertingPlanDetailIds - ids.toSet()
            )
        }
    }

    private fun resolveLeadCoverageForMessages(messages: List<FeedInboxItem>) {
        // Ids that already have a map entry, including those set by a conversion, are not fetched
        // again.
        val ids = messages.mapNotNull { it.planDetailIdOrNull() }
            .filter { it > 0 }
            .distinct()
            .filter { !_uiState.value.leadCoverageByPlanDetailId.containsKey(it) }
        if (ids.isEmpty()) return
        viewModelScope.launch {
            // Ids are fetched one after another in a single coroutine. A failed lookup is skipped,
            // so that id has no entry and is tried again when a later page or refresh contains it.
            ids.forEach { detailId ->
                runCatching { leadRepository.coverageByPlanDetail(detailId) }
                    .onSuccess { coverage ->
                        _uiState.value = _uiState.value.copy(
                            leadCoverageByPlanDetailId = _uiState.value.leadCoverageByPlanDetailId + (detailId to coverage)
                        )
                    }
            }
        }
    }

    private fun markLocalMessagesRead(messageIds: Set<String> = emptySet(), planDetailIds: Set<Int> = emptySet()) {
        val updated = _uiState.value.messages.map { message ->
            val matchedPlanDetail = message.planDetailIdOrNull()?.let { it in planDetailIds } == true
            if (message.id in messageIds || matchedPlanDetail) {
                // Keep an existing read timestamp, otherwise mark with a placeholder value
                message.copy(readAt = message.readAt ?: "read")
            } else {
                message
            }
        }
        // Only the messages list changes. Other state fields are kept.
        _uiState.value = _uiState.value.copy(messages = updated)
    }

    private companion object {
        const val Tag = "FeedThread"
        /**
         * Used as the page limit by both refresh and loadMore.
         */
        const val PageSize = 30
    }
}
