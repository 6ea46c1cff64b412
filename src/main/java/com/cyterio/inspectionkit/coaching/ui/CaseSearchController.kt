/*
 * Turns an editable browse request into a stream of search states. Request changes are debounced,
 * deduplicated and combined with a retry counter. Each new request restarts loading at offset
 * zero, and transformLatest cancels any paging still running for the old one. After the first
 * page, further pages load only when loadMore sends a signal, and their results are appended. The
 * state flow starts collecting eagerly in the given scope.
 */
package com.cyterio.inspectionkit.coaching.ui

import com.cyterio.inspectionkit.coaching.domain.CoachingCaseBrowseRequest
import com.cyterio.inspectionkit.coaching.domain.CoachingCaseBrowseResult
import com.cyterio.inspectionkit.coaching.domain.CoachingKeywordMaxLength
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update

/**
 * Standard browse coordinator. Filter changes debounce, cancel in-flight paging,
 * retain stable case order, and render the latest request without blocking UI.
 */
class CaseSearchController(
    scope: CoroutineScope,
    initial: CoachingCaseBrowseRequest,
    private val pageSize: Int = CoachingCaseSearchPageSize,
    private val search: suspend (CoachingCaseBrowseRequest) -> CoachingCaseBrowseResult,
) {
    private val _request = MutableStateFlow(initial)
    val request: StateFlow<CoachingCaseBrowseRequest> = _request.asStateFlow()
    /**
     * Each increment makes combine re-emit the current request, so a retry restarts the search
     * even though distinctUntilChanged would drop an identical request.
     */
    private val retries = MutableStateFlow(0)
    /**
     * One slot with DROP_OLDEST means tryEmit always succeeds, and rapid taps collapse into a
     * single pending signal.
     */
    private val loadMores = MutableSharedFlow<Unit>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    @OptIn(ExperimentalCoroutinesApi::class)
    val state: StateFlow<CaseSearchState> = _request
        .debounce(CoachingCaseSearchDebounceMs)
        .distinctUntilChanged()
        .combine(retries) { request, _ -> request }
        .transformLatest<CoachingCaseBrowseRequest, CaseSearchState> { request ->
            emit(CaseSearchState.Loading)
            // Mutable because each loaded page replaces it, and the next page's offset and guard
            // are read from it.
            var current: CaseSearchState.Ready = try {
                val page = search(request.copy(offset = 0, limit = pageSize))
                CaseSearchState.Ready(page.cases, page.total)
            } catch (cause: CancellationException) {
                // Rethrown so that cancellation by transformLatest, on a newer request, is not
                // logged or shown as a failure.
                throw cause
            } catch (cause: Exception) {
                coachingLog("coaching case search failed", cause)
                emit(CaseSearchState.Failed)
                // Ends this request's block without listening for pages, so only retry or a
                // request change can recover.
                return@transformLatest
            }
            emit(current)
            // Further pages load only on explicit requests; a request while a page is loading
            // or after the last page is ignored.
            loadMores.collect {
                if (current.more == CaseSearchMore.Loading || current.cases.size >= current.total) return@collect
                current = current.copy(more = CaseSearchMore.Loading)
                emit(current)
                current = try {
                    // The offset is the number of cases held, so with 20 loaded and a total of 45
                    // the next call asks for offset 20.
                    val page = search(request.copy(offset = current.cases.size, limit = pageSize))
                    // Ids from a new page that are already held, for example after the results
                    // shift between calls, are dropped so each case appears once.
                    val seen = current.cases.mapTo(HashSet()) { it.id }
                    CaseSearchState.Ready(current.cases + page.cases.filterNot { it.id in seen }, page.total, CaseSearchMore.Idle)
                } catch (cause: CancellationException) {
                    throw cause
                } catch (cause: Exception) {
                    coachingLog("coaching case page failed", cause)
                    // Keeps the loaded cases. The next loadMore retries the same offset, because
                    // more is no longer Loading.
                    current.copy(more = CaseSearchMore.Failed)
                }
                emit(current)
            }
        }
        .stateIn(scope, SharingStarted.Eagerly, CaseSearchState.Loading)

    fun change(transform: (CoachingCaseBrowseRequest) -> CoachingCaseBrowseRequest) = _request.update(transform)
    /**
     * Truncated to the maximum length, and an empty keyword becomes null, so clearing the field
     * matches having no keyword.
     */
    fun keyword(keyword: String) = change { it.copy(keyword = keyword.take(CoachingKeywordMaxLength).ifEmpty { null }) }
    fun category(slug: String?) = change { it.copy(category = slug) }
    fun collection(slug: String?) = change { it.copy(collection = slug) }
    fun clearFilters() = change(::clearCaseFilters)
    fun retry() = retries.update { it + 1 }
    fun loadMore() {
        // Checks early to avoid a needless signal. The collector repeats the check because the
        // state can change before it runs.
        val current = state.value as? CaseSearchState.Ready ?: return
        if (current.more != CaseSearchMore.Loading && current.cases.size < current.total) loadMores.tryEmit(Unit)
    }
}
