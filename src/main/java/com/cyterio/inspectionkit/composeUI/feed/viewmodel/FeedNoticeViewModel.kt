/*
 * Drives the notice feed screen, which shows fixed-scope threads, other threads and an unread
 * total. refresh loads all three in parallel, and loadMoreThreads pages only the other threads.
 * The per-thread actions change the list locally first, call the repository, then refresh on
 * success or roll back on failure. Two request counters, one per list, let stale results be
 * discarded, and unread changes are mirrored into MessageCenterUnreadStore.
 */
package com.cyterio.inspectionkit.composeUI.feed.viewmodel

import com.cyterio.inspectionkit.composeUI.feed.model.FeedThreadInboxItem
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyterio.inspectionkit.composeUI.feed.model.FeedNotificationPolicy
import com.cyterio.inspectionkit.composeUI.feed.model.usesManualFeedRead
import com.cyterio.inspectionkit.composeUI.feed.repository.FeedRepository
import com.cyterio.inspectionkit.view_model.MessageCenterUnreadStore
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Pinned threads come first, then each group is ordered by latestActivityAt from highest to
 * lowest; sortedWith is stable, so equal keys keep their input order.
 */
internal fun List<FeedThreadInboxItem>.sortedForFeedCenter(): List<FeedThreadInboxItem> =
    sortedWith(
        compareByDescending<FeedThreadInboxItem> { it.pinned }
            .thenByDescending { it.latestActivityAt },
    )


class FeedNoticeViewModel(
    private val repository: FeedRepository = FeedRepository()
) : ViewModel() {
    private val _uiState = MutableStateFlow(FeedNoticeUiState())
    val uiState: StateFlow<FeedNoticeUiState> = _uiState.asStateFlow()
    // Cursor for the other-threads list only; fixed threads are fetched as a single page of up to
    // 50 with no cursor.
    private var nextThreadCursor: String? = null
    // Each counter is bumped when a request for its list starts, and a result is used only if the
    // counter still holds the value taken at that start.
    private var fixedRequestId = 0L
    // loadMoreThreads also bumps this counter, so a page load and a refresh of the other threads
    // invalidate each other.
    private var otherRequestId = 0L

    /** 拉取通告首屏数据：固定通知与一般通知分流查询，未读总数使用独立统计接口。 */
    fun refresh(showLoading: Boolean = true, showRefreshing: Boolean = false) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(
                loading = showLoading || _uiState.value.loading,
                refreshing = showRefreshing,
                loadingMore = false,
                errorMessage = null
            )
            runCatching {
                // coroutineScope waits for all three requests; if any one throws, the others are
                // cancelled and the error reaches onFailure.
                coroutineScope {
                    val fixedId = ++fixedRequestId
                    val otherId = ++otherRequestId
                    val fixedRequest = async {
                        val result = repository.listThreads(scopes = FeedNotificationPolicy.fixedScopes, limit = 50)
                        // A null here means a newer request for this list started meanwhile, and
                        // the success branch then keeps the list already on screen.
                        if (fixedId == fixedRequestId) result else null
                    }
                    val otherRequest = async {
                        val result = repository.listThreads(excludeScopes = FeedNotificationPolicy.fixedScopes, limit = 30)
                        if (otherId == otherRequestId) result else null
                    }
                    val unreadRequest = async { repository.unreadCounts() }
                    Triple(fixedRequest.await(), otherRequest.await(), unreadRequest.await())
                }
            }.onSuccess { (fixedResult, otherResult, unread) ->
                if (otherResult != null) nextThreadCursor = otherResult.nextCursor
                MessageCenterUnreadStore.updateFeedUnread(unread.total)
                _uiState.value = _uiState.value.copy(
                    loading = false,
                    refreshing = false,
                    loadingMore = false,
                    hasMore = otherResult?.let { !it.nextCursor.isNullOrBlank() } ?: _uiState.value.hasMore,
                    fixedThreads = fixedResult?.items ?: _uiState.value.fixedThreads,
                    otherThreads = otherResult?.items?.sortedForFeedCenter() ?: _uiState.value.otherThreads,
                    unreadCount = unread.total,
                    errorMessage = null
                )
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

    /** 加载下一页一般通知，已存在的会话不会重复展示。 */
    fun loadMoreThreads() {
        val snapshot = _uiState.value
        val cursor = nextThreadCursor
        // Page loads are skipped while any load is showing, and a null or blank cursor means the
        // last page has already arrived.
        if (snapshot.loading || snapshot.refreshing || snapshot.loadingMore || !snapshot.hasMore || cursor.isNullOrBlank()) {
            return
        }
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(loadingMore = true, errorMessage = null)
            runCatching {
                // Taken inside the coroutine, so a refresh started after this point turns the
                // result into null through takeIf.
                val requestId = ++otherRequestId
                repository.listThreads(
                    excludeScopes = FeedNotificationPolicy.fixedScopes,
                    cursor = cursor,
                    limit = 30
                ).takeIf { requestId == otherRequestId }
            }.onSuccess { result ->
                if (result == null) {
                    _uiState.value = _uiState.value.copy(loadingMore = false)
                    return@onSuccess
                }
                nextThreadCursor = result.nextCursor
                _uiState.value = _uiState.value.copy(
                    loadingMore = false,
                    hasMore = !result.nextCursor.isNullOrBlank(),
                    otherThreads = (_uiState.value.otherThreads + result.items)
                        .distinctBy { it.id }
                        .sortedForFeedCenter(),
                    errorMessage = null
                )
            }.onFailure { error ->
                _uiState.value = _uiState.value.copy(loadingMore = false, errorMessage = error.message)
            }
        }
    }

    /** 执行全部已读，成功后刷新一般通知列表与未读数。 */
    fun markAllRead() {
        viewModelScope.launch {
            runCatching { repository.markAllMessagesRead() }
                .onSuccess {
                    // The shared store recounts instead of being decremented, and refresh then
                    // reloads both lists and the unread total.
                    MessageCenterUnreadStore.refreshFeedUnread()
                    refresh(showLoading = false)
                }.onFailure { error ->
                    _uiState.value = _uiState.value.copy(errorMessage = error.message)
                }
        }
    }

    /**
     * 打开一般通知会话后乐观清零角标，再通过后端接口持久化为已读。
     */
    fun openThread(thread: FeedThreadInboxItem) {
        // Threads whose scope uses manual reading are neither cleared locally nor marked read on
        // the server when opened.
        if (thread.scope.usesManualFeedRead()) {
            return
        }
        if (thread.unreadCount > 0) {
            optimisticUpdate(thread.id) { it.copy(unreadCount = 0) }
            // The shared count drops by the same amount as the badge; for example, a thread with 3
            // unread lowers it by 3.
            MessageCenterUnreadStore.decrementFeed(thread.unreadCount)
        }
        viewModelScope.launch {
            runCatching { repository.markThreadRead(thread.id) }
                .onSuccess {
                    MessageCenterUnreadStore.refreshFeedDebounced()
                    refresh(showLoading = false)
                }
        }
    }

    fun togglePin(thread: FeedThreadInboxItem) {
        if (FeedNotificationPolicy.isFixedScope(thread.scope)) {
            return
        }
        viewModelScope.launch {
            // Only otherThreads is saved for rollback, since a thread with a fixed scope has
            // already returned above.
            val previous = _uiState.value.otherThreads
            val next = !thread.pinned
            // pinnedAt gets a placeholder value when pinning and null when unpinning, and
            // optimisticUpdate re-sorts the other threads; the refresh on success replaces them
            // with server data.
            optimisticUpdate(thread.id) { it.copy(pinnedAt = if (next) "local" else null) }
            runCatching { repository.pinThread(thread.id, next) }
                .onFailure { _uiState.value = _uiState.value.copy(otherThreads = previous, errorMessage = it.message) }
                .onSuccess { refresh(showLoading = false) }
        }
    }

    fun toggleMute(thread: FeedThreadInboxItem) {
        if (FeedNotificationPolicy.isFixedScope(thread.scope)) {
            return
        }
        viewModelScope.launch {
            val previous = _uiState.value.otherThreads
            val next = !thread.muted
            optimisticUpdate(thread.id) { it.copy(mutedAt = if (next) "local" else null) }
            runCatching { repository.muteThread(thread.id, next) }
                .onFailure { _uiState.value = _uiState.value.copy(otherThreads = previous, errorMessage = it.message) }
                .onSuccess { refresh(showLoading = false) }
        }
    }

    fun deleteThread(thread: FeedThreadInboxItem) {
        if (FeedNotificationPolicy.isFixedScope(thread.scope)) {
            return
        }
        viewModelScope.launch {
            val previous = _uiState.value.otherThreads
            _uiState.value = _uiState.value.copy(otherThreads = previous.filterNot { it.id == thread.id })
            // Decrements by the thread's own unreadCount, which is zero for a read thread; on
            // failure the store recounts instead of adding it back.
            MessageCenterUnreadStore.decrementFeed(thread.unreadCount)
            runCatching { repository.deleteThread(thread.id) }
                .onFailure {
                    _uiState.value = _uiState.value.copy(otherThreads = previous, errorMessage = it.message)
                    MessageCenterUnreadStore.refreshFeedUnread()
                }
                .onSuccess { refresh(showLoading = false) }
        }
    }

    fun archiveThread(thread: FeedThreadInboxItem) {
        if (FeedNotificationPolicy.isFixedScope(thread.scope)) {
            return
        }
        viewModelScope.launch {
            val previous = _uiState.value.otherThreads
            _uiState.value = _uiState.value.copy(otherThreads = previous.filterNot { it.id == thread.id })
            MessageCenterUnreadStore.decrementFeed(thread.unreadCount)
            // These are the same steps as deleteThread, but the thread is archived, and
            // ArchivedFeedViewModel.restore reverses this with on = false.
            runCatching { repository.archiveThread(thread.id, on = true) }
                .onFailure {
                    _uiState.value = _uiState.value.copy(otherThreads = previous, errorMessage = it.message)
                    MessageCenterUnreadStore.refreshFeedUnread()
                }
                .onSuccess { refresh(showLoading = false) }
        }
    }

    /** 清除错误提示。 */
    fun clearError() {
        _uiState.value = _uiState.value.copy(errorMessage = null)
    }

    /** 对某个会话应用乐观更新，可能修改右滑状态或本地未读数。 */
    private fun optimisticUpdate(threadId: String, transform: (FeedThreadInboxItem) -> FeedThreadInboxItem) {
        // Only otherThreads is re-sorted; fixed threads keep the order the server returned.
        _uiState.value = _uiState.value.copy(
            fixedThreads = _uiState.value.fixedThreads.map { if (it.id == threadId) transform(it) else it },
            otherThreads = _uiState.value.otherThreads.map { if (it.id == threadId) transform(it) else it }.sortedForFeedCenter()
        )
    }
}
