/*
 * Holds the archived-thread list for a screen, filling it page by page from the repository and
 * letting a thread be taken out of the archive. refresh replaces the list with the first page and
 * stores the next cursor, and loadMore appends later pages using that cursor. restore removes a
 * thread locally before asking the repository to unarchive it. A request counter shared by refresh
 * and loadMore lets results from superseded requests be dropped, and every change is published
 * through the single uiState flow.
 */
package com.cyterio.inspectionkit.composeUI.feed.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyterio.inspectionkit.composeUI.feed.model.FeedThreadInboxItem
import com.cyterio.inspectionkit.composeUI.feed.repository.FeedRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ArchivedFeedViewModel(
    private val repository: FeedRepository = FeedRepository(),
) : ViewModel() {
    private val _uiState = MutableStateFlow(ArchivedFeedUiState())
    val uiState: StateFlow<ArchivedFeedUiState> = _uiState.asStateFlow()

    /**
     * Cursor for the next page; it stays null until a refresh succeeds, so loadMore does nothing
     * before then.
     */
    private var nextCursor: String? = null

    /**
     * Generation counter: each refresh bumps it, and any result whose captured value no longer
     * matches belongs to an older list.
     */
    private var requestId = 0L

    fun refresh(showLoading: Boolean = true, showRefreshing: Boolean = false) {
        viewModelScope.launch {
            // The full-screen loading flag is raised only when showLoading is set and the list is
            // empty; later refreshes keep the existing threads visible.
            _uiState.value = _uiState.value.copy(
                loading = showLoading && _uiState.value.threads.isEmpty(),
                refreshing = showRefreshing,
                errorMessage = null,
            )
            val currentRequestId = ++requestId
            runCatching {
                repository.listThreads(archivedOnly = true, limit = 30)
            }.onSuccess { page ->
                // A newer refresh has started; drop this stale result.
                if (currentRequestId != requestId) return@launch
                nextCursor = page.nextCursor
                _uiState.value = _uiState.value.copy(
                    loading = false,
                    refreshing = false,
                    hasMore = !page.nextCursor.isNullOrBlank(),
                    threads = page.items,
                )
            }.onFailure {
                if (currentRequestId != requestId) return@launch
                _uiState.value = _uiState.value.copy(
                    loading = false,
                    refreshing = false,
                    errorMessage = it.message,
                )
            }
        }
    }

    fun loadMore() {
        val cursor = nextCursor ?: return
        if (_uiState.value.loadingMore || !_uiState.value.hasMore) return
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(loadingMore = true)
            // Captured without incrementing, so only a later refresh, not another page load, can
            // invalidate this page.
            val pageRequestId = requestId
            runCatching {
                repository.listThreads(archivedOnly = true, cursor = cursor, limit = 30)
            }.onSuccess { page ->
                // A refresh has replaced the list since this page was requested; drop it.
                if (pageRequestId != requestId) {
                    _uiState.value = _uiState.value.copy(loadingMore = false)
                    return@launch
                }
                nextCursor = page.nextCursor
                // distinctBy keeps the first copy, so with [a, b] loaded and a page [b, c]
                // arriving, the list becomes [a, b, c].
                _uiState.value = _uiState.value.copy(
                    loadingMore = false,
                    hasMore = !page.nextCursor.isNullOrBlank(),
                    threads = (_uiState.value.threads + page.items).distinctBy { it.id },
                )
            }.onFailure {
                _uiState.value = _uiState.value.copy(loadingMore = false, errorMessage = it.message)
            }
        }
    }

    fun restore(thread: FeedThreadInboxItem) {
        // On failure this whole captured list is put back, so the thread returns to its original
        // position.
        val snapshot = _uiState.value.threads
        _uiState.value = _uiState.value.copy(threads = snapshot.filterNot { it.id == thread.id })
        viewModelScope.launch {
            runCatching { repository.archiveThread(thread.id, on = false) }.onFailure {
                _uiState.value = _uiState.value.copy(threads = snapshot, errorMessage = it.message)
            }
        }
    }

    fun clearError() {
        _uiState.value = _uiState.value.copy(errorMessage = null)
    }

}
