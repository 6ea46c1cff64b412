/*
 * Pages through attempt history with the injected list function, which takes a page size and a
 * cursor id (null for the first page). reload fetches the first page and replaces the list, while
 * loadMore appends the next page after the last known id. A generation counter is shared by both
 * paths, so only the latest reload's results change the cursor, the flags or the state. loadMore
 * does nothing until that generation's first page has set a non-null cursor.
 */
package com.cyterio.inspectionkit.coaching.ui

import com.cyterio.inspectionkit.coaching.domain.CoachingAttemptView
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 尝试历史列表的增量加载控制器。
 */
internal class AttemptHistoryController(
    private val scope: CoroutineScope,
    private val list: suspend (Int, String?) -> List<CoachingAttemptView>,
) {
    private val _state = MutableStateFlow(AttemptHistoryState())
    val state: StateFlow<AttemptHistoryState> = _state.asStateFlow()
    /**
     * Id of the last item received. It stays null when the first page is empty, which blocks
     * loadMore.
     */
    private var lastId: String? = null
    /**
     * Set when a page comes back short. With a page size of 20, a page of 7 items marks the end.
     */
    private var exhausted = false
    /**
     * Lets only one page request run at a time.
     */
    private var pageInFlight = false
    // 每次 reload 自增的代号。更晚一次加载赢，更早一次的迟到
    // 结果因为代不再匹配而被丢弃。
    private var generation = 0

    fun reload() {
        val gen = ++generation
        // A stale loadMore's finally block won't clear this because its gen no longer matches, so
        // it is reset here.
        pageInFlight = false
        // Clear the cursor so loadMore waits for this generation's first page.
        lastId = null
        _state.update { it.copy(failed = false, pageFailed = false, loadingMore = false) }
        scope.launch {
            try {
                val page = list(CoachingAttemptPage, null)
                if (gen != generation) return@launch
                exhausted = page.size < CoachingAttemptPage
                lastId = page.lastOrNull()?.id
                _state.update { it.copy(attempts = page, footer = exhausted) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                coachingLog("coaching attempts failed", e)
                if (gen == generation) _state.update { it.copy(failed = true) }
            }
        }
    }

    fun loadMore() {
        val cursor = lastId
        if (pageInFlight || exhausted || cursor == null) return
        val gen = generation
        pageInFlight = true
        _state.update { it.copy(pageFailed = false, loadingMore = true) }
        scope.launch {
            try {
                val page = list(CoachingAttemptPage, cursor)
                if (gen != generation) return@launch
                exhausted = page.size < CoachingAttemptPage
                // An empty page keeps the previous cursor.
                page.lastOrNull()?.let { lastId = it.id }
                _state.update { s ->
                    val existing = s.attempts ?: emptyList()
                    // Ids already listed are skipped, so overlapping pages add no duplicate rows.
                    val seen = existing.mapTo(HashSet()) { it.id }
                    s.copy(attempts = existing + page.filter { it.id !in seen }, footer = exhausted)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                coachingLog("coaching attempts page failed", e)
                if (gen == generation) _state.update { it.copy(pageFailed = true) }
            } finally {
                // Only the current generation clears the flags. A stale job leaves them to the
                // newer reload.
                if (gen == generation) {
                    pageInFlight = false
                    _state.update { it.copy(loadingMore = false) }
                }
            }
        }
    }
}
