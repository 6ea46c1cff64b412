/*
 * Keeps a paged list of dashboard exports in a StateFlow that moves from Loading to Ready or
 * Failed. It also tracks when each row was last fetched. A generation counter, bumped by every
 * reload, lets any list request that finishes after a newer reload drop its result. Reload,
 * loadMore and the poll all write rows through remember, and all three call repoll. repoll decides
 * from focus and the current active rows whether a single polling coroutine should run.
 */
package com.cyterio.inspectionkit.bi.ui.export

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.cyterio.inspectionkit.bi.data.biErrorMessage
import com.cyterio.inspectionkit.bi.domain.BiDashboardExportView

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/// BiExportsViewModel holds the paged list of dashboard exports:
///   * reload() fetches the first page; loadMore() appends the next page
///     using the last row's id as the cursor.
///   * Rows whose status is active are polled every kActivePollMs, only
///     while the screen is focused.
///   * Download reuses a row's url only if that row was fetched within
///     kLinkFreshMs; otherwise the detail is fetched again.
class BiExportsViewModel(
    private val api: BiExportsApi = BiRepositoryExportsApi(),
    private val now: () -> Long = { System.currentTimeMillis() },
) : ViewModel() {

    // Failed is set only while no Ready state exists yet, so a failed refresh keeps the rows
    // already shown.
    private val _state = MutableStateFlow<BiExportsState>(BiExportsState.Loading)
    val state: StateFlow<BiExportsState> = _state.asStateFlow()

    // Maps a row id to the time from now() when that row was last received from list or get.
    // downloadUrl reads it, and an id with no entry counts as time 0, so it is always stale.
    private val readAt: MutableMap<String, Long> = mutableMapOf()
    // Captured by each request; a mismatch after the await means a newer reload started, so the
    // result is discarded.
    private var generation: Int = 0
    // Blocks a second page request while one is in flight; reload clears it.
    private var loadingMore: Boolean = false
    private var poll: Job? = null
    private var focused: Boolean = false

    private fun remember(items: List<BiDashboardExportView>) {
        val at = now()
        for (item in items) readAt[item.id] = at
    }

    suspend fun reload() {
        val mine = ++generation
        loadingMore = false
        try {
            val result = api.list(beforeId = null, limit = kPage)
            // Stale result: a later reload owns the state.
            if (mine != generation) return
            remember(result.items)
            _state.value = BiExportsState.Ready(result.items, result.hasMore)
        } catch (ce: CancellationException) {
            // Rethrown so coroutine cancellation propagates instead of turning into an error
            // state.
            throw ce
        } catch (e: Throwable) {
            if (mine != generation) return
            if (_state.value !is BiExportsState.Ready) {
                _state.value = BiExportsState.Failed(biErrorMessage(e, "导出记录没有加载出来。"))
            }
        }
        // Runs after failures too, since focus or active rows may need the poll started or
        // stopped.
        repoll()
    }

    fun reloadAsync() {
        viewModelScope.launch { reload() }
    }

    fun loadMore() {
        val ready = _state.value as? BiExportsState.Ready ?: return
        if (!ready.hasMore || loadingMore) return
        // An empty list has no cursor, so no request is made.
        val cursor = ready.items.lastOrNull()?.id ?: return
        loadingMore = true
        val mine = generation
        _state.value = ready.copy(loadingMore = true)
        viewModelScope.launch {
            try {
                val result = api.list(beforeId = cursor, limit = kPage)
                if (mine != generation) return@launch
                remember(result.items)
                // Re-read because the state may have changed during the request.
                val current = _state.value as? BiExportsState.Ready
                if (current != null) {
                    _state.value = BiExportsState.Ready(
                        items = current.items + result.items,
                        hasMore = result.hasMore,
                    )
                }
                repoll()
            } catch (ce: CancellationException) {
                // Left alone if a newer reload already reset the flag.
                if (mine == generation) loadingMore = false
                throw ce
            } catch (_: Throwable) {
                val current = _state.value as? BiExportsState.Ready
                if (current != null) {
                    _state.value = current.copy(loadingMore = false)
                }
            }
            if (mine == generation) loadingMore = false
        }
    }

    private fun replaceRows(fresh: List<BiDashboardExportView>) {
        if (fresh.isEmpty()) return
        remember(fresh)
        val byId = fresh.associateBy { it.id }
        val ready = _state.value as? BiExportsState.Ready ?: return
        // Only rows already in the list are replaced, in place; fetched ids not present are
        // ignored apart from their timestamp.
        _state.value = ready.copy(items = ready.items.map { byId[it.id] ?: it })
    }

    /// Start the background poll when focused, stop it otherwise. Safe to call repeatedly.
    fun setFocused(value: Boolean) {
        focused = value
        repoll()
    }

    private fun activeIds(): List<String> {
        val ready = _state.value as? BiExportsState.Ready ?: return emptyList()
        return ready.items.filter { it.status.isActive }.map { it.id }
    }

    private fun repoll() {
        if (!focused || activeIds().isEmpty()) {
            poll?.cancel()
            poll = null
            return
        }
        // At most one poll loop runs at a time.
        if (poll?.isActive == true) return
        poll = viewModelScope.launch {
            while (isActive) {
                delay(kActivePollMs)
                // Rechecked after each delay because focus or the rows may change while waiting.
                val ids = if (focused) activeIds() else emptyList()
                if (ids.isEmpty()) return@launch
                val fresh = ids.map { id ->
                    async {
                        // A failed get yields null and is dropped, so that row keeps its previous
                        // value until the next tick.
                        runCatching { api.get(id) }.getOrNull()
                    }
                }.awaitAll().filterNotNull()
                replaceRows(fresh)
            }
        }
    }

    /// Returns the row's url if it was fetched within kLinkFreshMs,
    /// otherwise loads the detail again and returns its url.
    suspend fun downloadUrl(item: BiDashboardExportView): String? {
        val at = readAt[item.id] ?: 0L
        // Example: a row fetched 49 minutes ago gives 2,940,000 < 3,000,000, so the cached url is
        // returned; at 51 minutes it is fetched again.
        if (now() - at < kLinkFreshMs) {
            return item.downloadUrl
        }
        // Unlike the poll, errors from this call reach the caller.
        val detail = api.get(item.id)
        replaceRows(listOf(detail))
        return detail.downloadUrl
    }

    companion object {
        const val kPage = 20
        /**
         * 50 minutes = 3,000,000 ms.
         */
        const val kLinkFreshMs: Long = 50L * 60L * 1000L
        const val kActivePollMs: Long = 5 * 1000L
    }
}
