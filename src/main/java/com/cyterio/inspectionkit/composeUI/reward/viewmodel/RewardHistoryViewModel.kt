/*
 * Keeps two separately paged reward lists, products and campaigns, in one RewardHistoryUiState
 * flow. initialize sets the share mode, drops old cursors and jobs, and starts the first product
 * page. Campaigns load only when loadCampaigns is called. Each load method runs one coroutine per
 * list: it sets the loading flags, requests the page after the stored cursor from
 * RewardRepository, then either merges the page in or records the error message.
 */
package com.cyterio.inspectionkit.composeUI.reward.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyterio.inspectionkit.composeUI.reward.data.RewardRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class RewardHistoryViewModel(
    private val repository: RewardRepository = RewardRepository(),
) : ViewModel() {
    private val _uiState = MutableStateFlow(RewardHistoryUiState())
    val uiState: StateFlow<RewardHistoryUiState> = _uiState.asStateFlow()

    private var initialized = false
    /**
     * Cursor from the last loaded page, passed as nextKey when paging; initialize clears it.
     */
    private var productCursor: String? = null
    private var campaignCursor: String? = null
    private var productJob: Job? = null
    private var campaignJob: Job? = null

    fun initialize(isShare: Boolean) {
        // Repeat calls with the same share mode keep the current lists. A new mode cancels both
        // jobs and resets the state before loadProducts runs, so the guard in loadProducts finds
        // no loading flag or active job.
        if (initialized && _uiState.value.isShare == isShare) return
        initialized = true
        productJob?.cancel()
        campaignJob?.cancel()
        productCursor = null
        campaignCursor = null
        _uiState.value = RewardHistoryUiState(isShare = isShare)
        loadProducts(refresh = true)
    }

    fun loadProducts(refresh: Boolean = false) {
        val current = _uiState.value.product
        // Skips the call while a product load runs, even a refresh. When paging, it also skips
        // once the last page came back without a cursor.
        if (current.loading || current.loadingMore || productJob?.isActive == true || (!refresh && !current.hasMore)) return
        productJob = viewModelScope.launch {
            // The full loading flag is set only when refreshing an empty list. A refresh that
            // already has items sets neither flag, and paging sets loadingMore.
            _uiState.value = _uiState.value.copy(
                product = current.copy(
                    loading = refresh && current.items.isEmpty(),
                    loadingMore = !refresh,
                    errorMessage = null,
                ),
            )
            runCatching {
                repository.searchProductRewards(
                    isShare = _uiState.value.isShare,
                    nextKey = if (refresh) null else productCursor,
                )
            }.onSuccess { page ->
                productCursor = page.cursor
                // Paging appends the page and drops repeated ids, e.g. items 1,2 plus page 2,3
                // gives 1,2,3. A null or blank cursor ends paging.
                _uiState.value = _uiState.value.copy(
                    product = RewardPageState(
                        items = (if (refresh) page.data else current.items + page.data).distinctBy { it.id },
                        hasMore = !page.cursor.isNullOrBlank(),
                    ),
                )
            }.onFailure { error ->
                ensureActive()
                // The ensureActive above rethrows if the job was cancelled, so a cancelled load
                // writes no error. Otherwise the items from before the load come back along with
                // the message.
                _uiState.value = _uiState.value.copy(
                    product = current.copy(loading = false, loadingMore = false, errorMessage = error.message),
                )
            }
        }
    }

    fun loadCampaigns(refresh: Boolean = false) {
        val current = _uiState.value.campaign
        if (current.loading || current.loadingMore || campaignJob?.isActive == true || (!refresh && !current.hasMore)) return
        campaignJob = viewModelScope.launch {
            _uiState.value = _uiState.value.copy(
                campaign = current.copy(
                    loading = refresh && current.items.isEmpty(),
                    loadingMore = !refresh,
                    errorMessage = null,
                ),
            )
            runCatching {
                repository.searchCampaignRewards(
                    isShare = _uiState.value.isShare,
                    nextKey = if (refresh) null else campaignCursor,
                )
            }.onSuccess { page ->
                campaignCursor = page.cursor
                // Example: order A whose first reward has id 5 gets the key A:5, and a group with
                // no rewards gets A:null.
                _uiState.value = _uiState.value.copy(
                    campaign = RewardPageState(
                        // Groups are keyed by order number plus the id of their first reward
                        items = (if (refresh) page.data else current.items + page.data).distinctBy {
                            "${it.orderNo}:${it.rewards.firstOrNull()?.id}"
                        },
                        hasMore = !page.cursor.isNullOrBlank(),
                    ),
                )
            }.onFailure { error ->
                ensureActive()
                // Same as the product branch: the pre-load campaign state comes back along with
                // the message.
                _uiState.value = _uiState.value.copy(
                    campaign = current.copy(loading = false, loadingMore = false, errorMessage = error.message),
                )
            }
        }
    }
}
