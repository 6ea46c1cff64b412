/*
 * Loads ERP sync logs page by page through the repository and publishes each change as one
 * immutable state in a StateFlow. refresh clears the list and fetches the first page together with
 * the provider map, while loadMore appends the page named by the stored cursor. The filter setters
 * store the new value and then refresh. search reads the filters from the current state at call
 * time.
 */
package com.cyterio.inspectionkit.composeUI.erp.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyterio.inspectionkit.composeUI.erp.model.ErpIntegrationType
import com.cyterio.inspectionkit.composeUI.erp.model.ErpSyncDirection
import com.cyterio.inspectionkit.composeUI.erp.model.ErpSyncLog
import com.cyterio.inspectionkit.composeUI.erp.model.ErpSyncLogSearchParams
import com.cyterio.inspectionkit.composeUI.erp.model.ErpSyncLogSearchRequest
import com.cyterio.inspectionkit.composeUI.erp.repository.ErpRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ErpSyncLogsViewModel(
    private val repository: ErpRepository = ErpRepository()
) : ViewModel() {
    private val _uiState = MutableStateFlow(ErpSyncLogsUiState())
    val uiState: StateFlow<ErpSyncLogsUiState> = _uiState.asStateFlow()
    private var refreshJob: Job? = null
    private var loadMoreJob: Job? = null

    fun refresh() {
        // Both jobs are cancelled so a page from the old query cannot land after the reset.
        refreshJob?.cancel()
        loadMoreJob?.cancel()
        refreshJob = viewModelScope.launch {
            // Clearing logs and cursor first keeps rows from a previous filter off screen while
            // the first page loads.
            _uiState.update { it.copy(initialLoading = true, loadingMore = false, logs = emptyList(), nextKey = null, errorMessage = null) }
            runCatching {
                // A failed provider lookup falls back to no providers instead of failing the whole load
                val providers = runCatching { repository.getCachedProvidersOrRefresh() }
                    .getOrDefault(emptyList())
                    .associateBy { it.providerId }
                // A null key asks for the first page; a null cursor in the result means there are
                // no more pages.
                val result = search(null)
                providers to result
            }.onSuccess { (providers, result) ->
                _uiState.update {
                    it.copy(
                        initialLoading = false,
                        logs = result.data.distinctBy(ErpSyncLog::id),
                        nextKey = result.cursor,
                        hasMore = result.cursor != null,
                        providers = providers
                    )
                }
            }.onFailure { error ->
                if (error is CancellationException) throw error
                // Cancellation is rethrown so a superseded refresh posts no error; any other
                // failure ends loading with a message built from the fallback text.
                _uiState.update { it.copy(initialLoading = false, errorMessage = error.userMessage("同步日志加载失败")) }
            }
        }
    }

    fun setDirection(value: ErpSyncDirection?) {
        // Re-selecting the current value returns early and triggers no reload.
        if (_uiState.value.direction == value) return
        _uiState.update { it.copy(direction = value) }
        refresh()
    }

    fun setIntegrationType(value: ErpIntegrationType?) {
        if (_uiState.value.integrationType == value) return
        _uiState.update { it.copy(integrationType = value) }
        refresh()
    }

    fun loadMore() {
        val state = _uiState.value
        // No page is requested while the first page loads, while another page loads, or after a
        // null cursor.
        if (state.initialLoading || state.loadingMore || !state.hasMore) return
        loadMoreJob = viewModelScope.launch {
            _uiState.update { it.copy(loadingMore = true) }
            // The cursor comes from the snapshot taken before launch.
            runCatching { search(state.nextKey) }.onSuccess { result ->
                _uiState.update {
                    it.copy(
                        loadingMore = false,
                        logs = (it.logs + result.data).distinctBy(ErpSyncLog::id),
                        nextKey = result.cursor,
                        hasMore = result.cursor != null
                    )
                }
            }.onFailure { error ->
                if (error is CancellationException) throw error
                // Logs and cursor stay unchanged, so a later loadMore retries the same cursor.
                _uiState.update { it.copy(loadingMore = false, errorMessage = error.userMessage("更多日志加载失败")) }
            }
        }
    }

    /**
     * The filters are read here, so each setter must store its value before calling refresh.
     */
    private suspend fun search(nextKey: String?) = repository.searchSyncLogs(
        ErpSyncLogSearchRequest(
            params = ErpSyncLogSearchParams(
                _uiState.value.direction,
                _uiState.value.integrationType
            ),
            nextKey = nextKey
        )
    )

    /**
     * The UI calls this after showing the error so it is not shown again.
     */
    fun consumeError() = _uiState.update { it.copy(errorMessage = null) }
}
