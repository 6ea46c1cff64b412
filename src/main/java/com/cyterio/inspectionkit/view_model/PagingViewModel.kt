/*
 * Drives a paged list. Subclasses supply loadData for one page and itemKey for identity, while
 * this class keeps the page counter and publishes a single PagingUiState through uiState. refresh
 * restarts from page 1 and replaces the items, and loadMore requests currentPage + 1 and appends
 * it; both deduplicate by itemKey. refresh first cancels any running job, while loadMore returns
 * early during a refresh, during another load, or when hasMore is false.
 */
package com.cyterio.inspectionkit.view_model

import androidx.lifecycle.viewModelScope
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * ViewModel 只管数据、状态与页码
 * 泛型 T：列表项类型
 */
abstract class PagingViewModel<T> : BaseViewModel() {

    // 统一 UI 状态
    protected val _uiState = MutableStateFlow(PagingUiState<T>())
    val uiState: StateFlow<PagingUiState<T>> = _uiState.asStateFlow()

    /**
     * Last page loaded successfully; refresh resets it to 1, and loadMore advances it only when a
     * page returns items.
     */
    private var currentPage = 1
    protected val pageSize = 10

    // 用 Job 管理刷新与加载更多的协程
    private var refreshJob: Job? = null
    private var loadMoreJob: Job? = null

    // 子类提供：页码 -> 某一页 T 列表
    protected abstract suspend fun loadData(page: Int, pageSize: Int): List<T>
    protected abstract fun itemKey(item: T): Any?

    /**
     * 下拉刷新
     */
    fun refresh(init: Boolean = false) {
        // 取消旧的协程
        loadMoreJob?.cancel()
        // Cancelling the load-more job too keeps a late page from being appended to the list this
        // refresh replaces.
        refreshJob?.cancel()

        refreshJob = viewModelScope.launch {
            // With init the old items are cleared at once; otherwise they stay visible while the
            // refresh runs.
            _uiState.value = if (init) {
                _uiState.value.copy(
                    items = emptyList(),
                    isRefreshing = true,
                    isLoadingMore = false,
                    error = null
                )
            } else {
                _uiState.value.copy(
                    isRefreshing = true,
                    isLoadingMore = false,
                    error = null
                )
            }
            currentPage = 1

            try {
                val newData = loadData(currentPage, pageSize)
                // A full page means another may exist: with pageSize 10, 10 items give hasMore
                // true and 7 give false.
                _uiState.value = _uiState.value.copy(
                    items = newData.deduplicated(),
                    isRefreshing = false,
                    init = false,
                    hasMore = newData.size >= pageSize,
                )
            } catch (e: CancellationException) {
                throw e  // 不吞掉取消信号
            } catch (e: Exception) {
                // 刷新失败保留已有数据，只置 errorMsg
                _uiState.value = _uiState.value.copy(
                    isRefreshing = false,
                    error = e.message
                )
            }
        }
    }

    /**
     * 上拉加载更多
     */
    fun loadMore() {
        val state = _uiState.value
        if (state.isRefreshing || state.isLoadingMore || !state.hasMore) return

        loadMoreJob?.cancel()
        loadMoreJob = viewModelScope.launch {
            // Builds from the snapshot taken before launch, so the new page is appended to the
            // items shown when loading started.
            _uiState.value = state.copy(isLoadingMore = true)

            try {
                val nextPage = currentPage + 1
                val newData = loadData(nextPage, pageSize)
                _uiState.value = _uiState.value.copy(
                    items = (state.items + newData).deduplicated(),
                    isLoadingMore = false,
                    hasMore = newData.size >= pageSize,
                )
                // 数据为空不更新页码，避免下次加载跳过一页
                if (newData.isNotEmpty()) currentPage = nextPage

            } catch (e: CancellationException) {
                throw e  // 不吞掉取消信号
            } catch (e: Exception) {
                // 只置 errorMsg，保留已有数据
                _uiState.value = state.copy(
                    isLoadingMore = false,
                    error = e.message
                )
            }
        }
    }

    // 统一用 itemKey 去重
    private fun List<T>.deduplicated(): List<T> = distinctBy { itemKey(it) }
}
