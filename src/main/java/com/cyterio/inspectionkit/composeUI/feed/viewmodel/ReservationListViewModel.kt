/*
 * Drives a paged reservation list. Each user action (tab, keyword, sort, refresh, scroll, create)
 * updates one immutable UI state flow and then either reloads the first page or appends the next
 * one from the repository. A first-page load cancels any running first-page and load-more jobs. It
 * then fetches the page and the status-independent stats together and replaces the list. Load-more
 * builds its request from the state at call time and appends the result. Keyword edits are
 * debounced before reloading, and a successful create reloads the list.
 */
package com.cyterio.inspectionkit.composeUI.feed.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyterio.inspectionkit.composeUI.feed.model.CreateReservationRequest
import com.cyterio.inspectionkit.composeUI.feed.model.ReservationListFilter
import com.cyterio.inspectionkit.composeUI.feed.model.ReservationSorter
import com.cyterio.inspectionkit.composeUI.feed.repository.ReservationRepository
import com.cyterio.inspectionkit.utils.ToastUtil
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ReservationListViewModel(
    private val repository: ReservationRepository = ReservationRepository()
) : ViewModel() {

    private val _uiState = MutableStateFlow(ReservationListUiState())
    val uiState: StateFlow<ReservationListUiState> = _uiState.asStateFlow()

    /**
     * Set by the first refresh, so loadIfNeeded starts at most one automatic load; later loads
     * come from refresh or from filter changes.
     */
    private var hasRequestedInitialPage = false
    /**
     * Kept so each new keystroke, or an explicit search, can cancel the pending debounced reload.
     */
    private var keywordJob: Job? = null
    /**
     * Held so a newer first-page load can cancel an older one before its stale result is applied.
     */
    private var firstPageJob: Job? = null
    private var loadMoreJob: Job? = null

    fun loadIfNeeded() {
        if (hasRequestedInitialPage) return
        refresh()
    }

    fun refresh() {
        hasRequestedInitialPage = true
        // When items are already shown, the refreshing flag keeps them on screen with a refresh
        // indicator instead of the full loading state.
        loadFirstPage(refreshing = _uiState.value.reservations.isNotEmpty())
    }

    fun loadMore() {
        val state = _uiState.value
        // Returns early while any load is marked in progress or once no further page is expected.
        if (state.loading || state.refreshing || state.loadingMore || !state.hasMore) return

        loadMoreJob = viewModelScope.launch {
            _uiState.update { it.copy(loadingMore = true, error = null) }
            runCatching {
                val filter = buildFilter(state)
                val sorter = buildSorter(state)
                // Requests the page after the current one: with offset 0 and limit 20, this asks
                // for offset 20.
                repository.listReservationsPaged(
                    filter = filter,
                    sorter = sorter,
                    offset = state.offset + state.limit,
                    limit = state.limit
                )
            }.onSuccess { result ->
                _uiState.update { current ->
                    val merged = current.reservations + result.items
                    // The offset advances by one limit. hasMore becomes false once the merged
                    // count reaches total or a page comes back empty; with a total of 45 and limit
                    // 20, the count goes 20, 40, 45 and then stops.
                    current.copy(
                        loadingMore = false,
                        reservations = merged,
                        total = result.total,
                        offset = current.offset + current.limit,
                        hasMore = merged.size < result.total && result.items.isNotEmpty()
                    )
                }
            }.onFailure { throwable ->
                if (throwable is CancellationException) throw throwable
                _uiState.update { current ->
                    current.copy(loadingMore = false, error = throwable.message ?: "加载失败")
                }
            }
        }
    }

    fun updateStatusTab(tab: ReservationStatusTab) {
        // Selecting the current tab again does nothing and triggers no reload.
        if (_uiState.value.statusTab == tab) return
        _uiState.update { it.copy(statusTab = tab) }
        loadFirstPage()
    }

    fun updateKeyword(keyword: String) {
        _uiState.update { it.copy(keyword = keyword) }
        keywordJob?.cancel()
        // Debounce typing before reloading the list
        keywordJob = viewModelScope.launch {
            // Each call cancels the previous job, so only the last edit within 350 ms reaches
            // loadFirstPage.
            delay(350)
            loadFirstPage()
        }
    }

    fun submitSearch() {
        // Cancelling the pending debounced reload avoids loading the same query twice.
        keywordJob?.cancel()
        loadFirstPage()
    }

    fun updateSortType(sortType: ReservationSortType) {
        if (_uiState.value.sortType == sortType) return
        _uiState.update { it.copy(sortType = sortType) }
        loadFirstPage()
    }

    fun createReservation(request: CreateReservationRequest, onSuccess: (String) -> Unit) {
        // Ignores repeated submits while a create request is marked in progress.
        if (_uiState.value.submitting) return
        viewModelScope.launch {
            _uiState.update { it.copy(submitting = true, error = null) }
            runCatching {
                repository.createReservation(request)
            }.onSuccess { created ->
                _uiState.update { it.copy(submitting = false, error = null) }
                ToastUtil.showShort("已创建预约")
                onSuccess(created.reservationId)
                // Reloads the first page so the new reservation appears, keeping existing items
                // visible during the reload.
                loadFirstPage(refreshing = _uiState.value.reservations.isNotEmpty())
            }.onFailure { throwable ->
                _uiState.update { it.copy(submitting = false, error = throwable.message ?: "创建预约失败") }
                ToastUtil.showShort(throwable.message ?: "创建预约失败")
            }
        }
    }

    private fun loadFirstPage(refreshing: Boolean = false) {
        // Captured before launching, so filter and sorter match the state at call time, including
        // a tab or sort change applied just before.
        val snapshot = _uiState.value
        firstPageJob?.cancel()
        // The load-more job is cancelled too, because its offset belongs to the list being
        // replaced.
        loadMoreJob?.cancel()
        firstPageJob = viewModelScope.launch {
            _uiState.update {
                it.copy(
                    loading = !refreshing && it.reservations.isEmpty(),
                    refreshing = refreshing,
                    loadingMore = false,
                    offset = 0,
                    error = null
                )
            }

            runCatching {
                val filter = buildFilter(snapshot)
                // Stats cover all statuses, so the status tab is left out
                val statsFilter = buildFilter(snapshot, includeStatusFilter = false)
                val resultDeferred = async {
                    repository.listReservationsPaged(
                        filter = filter,
                        sorter = buildSorter(snapshot),
                        offset = 0,
                        limit = snapshot.limit
                    )
                }
                val statsDeferred = async {
                    repository.getReservationStats(statsFilter)
                }
                // Both results are awaited, so list and stats are applied together in one state
                // update.
                resultDeferred.await() to statsDeferred.await()
            }.onSuccess { (result, stats) ->
                _uiState.update {
                    it.copy(
                        loading = false,
                        refreshing = false,
                        reservations = result.items,
                        total = result.total,
                        stats = stats,
                        offset = 0,
                        hasMore = result.items.size < result.total
                    )
                }
            }.onFailure { throwable ->
                if (throwable is CancellationException) throw throwable
                _uiState.update {
                    it.copy(loading = false, refreshing = false, error = throwable.message ?: "加载失败")
                }
            }
        }
    }

    private fun buildSorter(state: ReservationListUiState): ReservationSorter {
        return ReservationSorter(
            field = state.sortType.field,
            order = state.sortType.order
        )
    }

    private fun buildFilter(
        state: ReservationListUiState,
        includeStatusFilter: Boolean = true
    ): ReservationListFilter {
        // A blank or whitespace-only keyword becomes null, so no keyword condition is sent; "  ab
        // " becomes "ab".
        val keyword = state.keyword.trim().ifBlank { null }
        return ReservationListFilter(
            state.statusTab.statuses.takeIf { includeStatusFilter },
            null,
            keyword,
            null, null, null, null, null, null, null, null, null,
            false
        )
    }
}
