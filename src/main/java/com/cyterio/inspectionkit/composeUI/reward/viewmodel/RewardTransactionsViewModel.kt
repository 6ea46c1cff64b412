/*
 * Loads reward transactions page by page from the repository and publishes each result as an
 * immutable state through a StateFlow. Each load call takes a snapshot of the state, starts one
 * coroutine, and then either merges the new page or keeps the old items along with the error.
 */
package com.cyterio.inspectionkit.composeUI.reward.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyterio.inspectionkit.composeUI.reward.data.RewardRepository
import com.cyterio.inspectionkit.composeUI.reward.model.RewardTransaction
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class RewardTransactionsViewModel(
    private val repository: RewardRepository = RewardRepository()
) : ViewModel() {
    private val _uiState = MutableStateFlow(RewardTransactionsUiState())
    val uiState: StateFlow<RewardTransactionsUiState> = _uiState.asStateFlow()

    /**
     * A page shorter than this ends paging.
     */
    private val limit = 20

    /**
     * Set before the coroutine starts, so a repeated call returns early even before the loading
     * flags are set.
     */
    private var busy = false

    fun load(refresh: Boolean = false) {
        val current = _uiState.value
        if (busy || current.loading || current.loadingMore) return
        // A refresh ignores hasMore and restarts at offset zero.
        if (!refresh && !current.hasMore) return

        busy = true
        viewModelScope.launch {
            // The full-screen loading flag only shows when refreshing an empty list.
            _uiState.value = current.copy(
                loading = refresh && current.items.isEmpty(),
                loadingMore = !refresh,
                errorMessage = null
            )
            // For example, 40 items held request offset 40 with limit 20.
            val offset = if (refresh) 0 else current.items.size
            runCatching { repository.getTransactions(offset = offset, limit = limit) }
                .onSuccess { newItems ->
                    val merged = if (refresh) newItems else current.items + newItems
                    // 按 id 去重
                    val unique = merged.distinctBy { it.id }
                    // hasMore uses the page size before duplicates are removed.
                    _uiState.value = RewardTransactionsUiState(
                        items = unique,
                        loading = false,
                        loadingMore = false,
                        hasMore = newItems.size >= limit,
                        errorMessage = null
                    )
                }
                .onFailure {
                    // Keeps the items and hasMore, so the same page can be requested again.
                    _uiState.value = current.copy(
                        loading = false,
                        loadingMore = false,
                        errorMessage = it.message
                    )
                }
            busy = false
        }
    }
}
