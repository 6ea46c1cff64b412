/*
 * Keeps the lead list state in one flow and turns each filter or sort change into a new first-page
 * load. Each setter writes its choice into the state and then calls loadFirstPage. That call
 * cancels any running load or load-more and runs three queries in parallel: the list, stats
 * without the status filter, and leads created this month. It then writes all three results back
 * in one update. loadMore appends the following page, and buildFilter applies the chosen date
 * preset to whichever date field is selected.
 */
package com.cyterio.inspectionkit.composeUI.feed.viewmodel

import com.cyterio.inspectionkit.composeUI.feed.model.LeadRangeFilter
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyterio.inspectionkit.composeUI.feed.model.Lead
import com.cyterio.inspectionkit.composeUI.feed.model.LeadListFilter
import com.cyterio.inspectionkit.composeUI.feed.model.LeadListSorter
import com.cyterio.inspectionkit.composeUI.feed.repository.LeadRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Turns a preset into a date range of ISO text, or null for All or for a custom range with both
 * bounds blank.
 */
internal fun LeadDatePreset.toRange(customStartDate: String?, customEndDate: String?): LeadRangeFilter? {
    val today = LocalDate.now()
    // The trailing copy marks both ends inclusive on every non-null branch, whatever the branch
    // itself built.
    return when (this) {
        LeadDatePreset.All -> null
        LeadDatePreset.ThisMonth -> {
            val start = today.withDayOfMonth(1)
            // The end is derived from the first of the month, so it is always that month's last
            // day, for example day 30 in a 30-day month.
            val end = start.plusMonths(1).minusDays(1)
            LeadRangeFilter(start.toLeadDateText(), end.toLeadDateText())
        }

        LeadDatePreset.LastMonth -> {
            // The start is the first day of the previous month, and the end is computed from that
            // start rather than from today.
            val start = today.withDayOfMonth(1).minusMonths(1)
            val end = start.plusMonths(1).minusDays(1)
            LeadRangeFilter(start.toLeadDateText(), end.toLeadDateText())
        }

        // minusDays(6) together with today gives seven days, today included.
        LeadDatePreset.Last7Days -> LeadRangeFilter(
            today.minusDays(6).toLeadDateText(),
            today.toLeadDateText()
        )

        LeadDatePreset.Custom -> {
            val (start, end) = normalizeLeadDateRange(customStartDate, customEndDate)
            // One open bound is kept, so a range with only a start has no upper limit.
            if (start == null && end == null) null else LeadRangeFilter(start, end)
        }
    }?.copy(startInclusive = true, endInclusive = true)
}

// Blank bounds become null; reversed bounds are swapped.
fun normalizeLeadDateRange(start: String?, end: String?): Pair<String?, String?> {
    val normalizedStart = start?.trim()?.takeIf { it.isNotEmpty() }
    val normalizedEnd = end?.trim()?.takeIf { it.isNotEmpty() }
    // Comparing strings works as a date comparison only because both bounds share the zero-padded
    // year-month-day format.
    return if (normalizedStart != null && normalizedEnd != null && normalizedStart > normalizedEnd) {
        normalizedEnd to normalizedStart
    } else {
        normalizedStart to normalizedEnd
    }
}

/**
 * Gives the same bounds as the ThisMonth preset but ignores the screen state, so the monthly count
 * never follows the user's filters.
 */
internal fun thisMonthRange(): LeadRangeFilter {
    val now = LocalDate.now()
    val start = now.withDayOfMonth(1)
    val end = start.plusMonths(1).minusDays(1)
    return LeadRangeFilter(start.toLeadDateText(), end.toLeadDateText(), true, true)
}

/**
 * ISO_LOCAL_DATE pads each part with zeros, which keeps plain string ordering in date order.
 */
private fun LocalDate.toLeadDateText(): String = format(DateTimeFormatter.ISO_LOCAL_DATE)


class LeadListViewModel(
    private val repository: LeadRepository = LeadRepository()
) : ViewModel() {
    // All writes go through update, so the coroutines that change it copy from the latest value
    // instead of overwriting each other's fields.
    private val _uiState = MutableStateFlow(LeadListUiState())
    val uiState = _uiState.asStateFlow()

    // Each job is kept so that superseded work can be cancelled: the keyword debounce, the
    // first-page load and the next-page load.
    private var keywordJob: Job? = null
    private var loadJob: Job? = null
    private var loadMoreJob: Job? = null
    // Set by refresh, so loadIfNeeded starts only one initial load for the life of this view
    // model.
    private var hasRequestedInitialPage = false

    fun loadIfNeeded() {
        if (hasRequestedInitialPage) return
        refresh()
    }

    fun refresh() {
        hasRequestedInitialPage = true
        // With leads already on screen, the refreshing flag is shown instead of the full loading
        // state.
        val showRefreshing = _uiState.value.leads.isNotEmpty()
        loadFirstPage(isRefreshing = showRefreshing)
    }

    fun loadMore() {
        val current = _uiState.value
        // Requests no further page while any load is running, or after a response has reported
        // that nothing is left.
        if (current.loading || current.refreshing || current.loadingMore || !current.hasMore) return
        // Filters and offset come from the snapshot taken at call time. With offset 0 and limit
        // 10, the request asks for items from 10 onward.
        loadMoreJob = viewModelScope.launch {
            _uiState.update { it.copy(loadingMore = true, error = null) }
            runCatching {
                repository.listLeadsPaged(
                    filter = buildFilter(current),
                    sorter = buildSorter(current),
                    offset = current.offset + current.limit,
                    limit = current.limit
                )
            }.onSuccess { result ->
                ensureActive()
                // ensureActive drops the result of a load-more that loadFirstPage cancelled, so a
                // stale page is never appended to a new list.
                _uiState.update { state ->
                    val merged = state.leads + result.items
                    // hasMore ends when the merged count reaches total or when a page comes back
                    // empty. With total 25, hasMore is still true after 20 items and false after
                    // 25.
                    state.copy(
                        loadingMore = false,
                        leads = merged,
                        total = result.total,
                        offset = state.offset + state.limit,
                        hasMore = merged.size < (result.total) && result.items.isNotEmpty()
                    )
                }
            }.onFailure { throwable ->
                ensureActive()
                // Leads, offset and hasMore stay as they were, so another loadMore retries the
                // same page.
                _uiState.update { it.copy(loadingMore = false, error = throwable.message ?: "加载失败") }
            }
        }
    }

    fun updateStatusTab(tab: LeadStatusTab) {
        // Choosing the tab that is already selected does not reload. The other equality guards
        // below work the same way.
        if (_uiState.value.statusTab == tab) return
        _uiState.update { it.copy(statusTab = tab) }
        loadFirstPage()
    }

    fun updateKeyword(keyword: String) {
        _uiState.update { it.copy(keyword = keyword) }
        keywordJob?.cancel()
        // Each keystroke restarts a 350 ms timer. Only after a quiet pause does loadFirstPage run,
        // and it then reads the newest keyword from the state.
        keywordJob = viewModelScope.launch {
            delay(350)
            loadFirstPage()
        }
    }

    fun submitSearch() {
        // Cancels the pending debounce so that submitting does not cause a second, identical load.
        keywordJob?.cancel()
        loadFirstPage()
    }

    fun updateDateField(field: LeadDateField) {
        if (_uiState.value.dateField == field) return
        _uiState.update { it.copy(dateField = field) }
        loadFirstPage()
    }

    fun updateDatePreset(preset: LeadDatePreset) {
        _uiState.update { it.copy(datePreset = preset) }
        // Choosing Custom before any date is set stores the preset but does not reload, so the
        // current results stay on screen.
        if (preset == LeadDatePreset.Custom && (_uiState.value.customStartDate.isNullOrBlank() && _uiState.value.customEndDate.isNullOrBlank())) {
            return
        }
        loadFirstPage()
    }

    fun updateCustomStartDate(date: String) {
        // Blank input is ignored. A new start clears the old end, so the list reloads with an
        // open-ended range that starts at that date.
        if (date.isBlank()) return
        _uiState.update {
            it.copy(
                datePreset = LeadDatePreset.Custom,
                customStartDate = date,
                customEndDate = null
            )
        }
        loadFirstPage()
    }

    fun updateCustomEndDate(date: String) {
        if (date.isBlank()) return
        // Keeps the existing start. If the new end falls before it, normalizeLeadDateRange swaps
        // the two.
        _uiState.update { it.copy(datePreset = LeadDatePreset.Custom, customEndDate = date) }
        loadFirstPage()
    }

    fun updateSortType(sortType: LeadSortType) {
        if (_uiState.value.sortType == sortType) return
        _uiState.update { it.copy(sortType = sortType) }
        loadFirstPage()
    }

    fun updateOrigin(origin: LeadOriginFilterOption) {
        if (_uiState.value.origin == origin) return
        _uiState.update { it.copy(origin = origin) }
        loadFirstPage()
    }

    fun updateIntention(intention: LeadIntentionFilterOption) {
        if (_uiState.value.intention == intention) return
        _uiState.update { it.copy(intention = intention) }
        loadFirstPage()
    }

    fun updateAssignee(assignee: LeadAssigneeUiItem?) {
        // A null assignee clears both the id and the name, which removes that filter.
        _uiState.update { it.copy(assigneeId = assignee?.id, assigneeName = assignee?.name) }
        loadFirstPage()
    }

    fun clearError() {
        _uiState.update { it.copy(error = null) }
    }

    // Replaces a matching lead in place and leaves order, total and offset unchanged. An id that
    // is not loaded changes nothing.
    fun updateLead(updated: Lead) {
        _uiState.update { state ->
            state.copy(leads = state.leads.map { origin ->
                if (origin.id == updated.id) updated else origin
            })
        }
    }

    init {
        // The assignee options are filled once, when the view model is constructed.
        _uiState.update { it.copy(assignees = loadLeadAssignees()) }
    }

    private fun loadFirstPage(isRefreshing: Boolean = false) {
        // The request is built from this snapshot. A later change starts its own load, which
        // cancels this one.
        val snapshot = _uiState.value
        // Cancelling both jobs stops an older load or load-more from writing its result over this
        // one.
        loadJob?.cancel()
        loadMoreJob?.cancel()
        loadJob = viewModelScope.launch {
            // The full loading state shows only when the list is empty and this is not a refresh.
            // Offset returns to 0 straight away.
            _uiState.update {
                it.copy(
                    loading = !isRefreshing && it.leads.isEmpty(),
                    refreshing = isRefreshing,
                    loadingMore = false,
                    offset = 0,
                    error = null
                )
            }

            runCatching {
                val listFilter = buildFilter(snapshot.copy(offset = 0))
                // Leaves out the status so the stats count leads across all tabs, not only the
                // selected one.
                val summaryFilter = buildFilter(snapshot.copy(offset = 0), includeStatus = false)
                // Leads created this month, regardless of the current filters
                val monthlyFilter = LeadListFilter(
                    createdAt = thisMonthRange()
                )
                // The three requests run at the same time, and their results are awaited in order
                // into a Triple.
                val listDeferred = async {
                    repository.listLeadsPaged(
                        filter = listFilter,
                        sorter = buildSorter(snapshot),
                        offset = 0,
                        limit = snapshot.limit
                    )
                }
                val summaryDeferred = async { repository.listLeadStats(summaryFilter) }
                val monthlyDeferred = async { repository.listLeadStats(monthlyFilter) }
                Triple(
                    listDeferred.await(),
                    summaryDeferred.await(),
                    monthlyDeferred.await()
                )
            }.onSuccess { (result, summary, monthly) ->
                ensureActive()
                // One update applies list, stats and monthly count together. For example, 10 items
                // of a total of 25 leaves hasMore true.
                _uiState.update {
                    it.copy(
                        loading = false,
                        refreshing = false,
                        leads = result.items,
                        total = result.total,
                        stats = summary,
                        monthlyNewCount = monthly.total,
                        offset = 0,
                        hasMore = result.items.size < result.total
                    )
                }
            }.onFailure { throwable ->
                ensureActive()
                // On failure, the previous leads and stats stay visible and only the error is set.
                _uiState.update {
                    it.copy(
                        loading = false,
                        refreshing = false,
                        error = throwable.message ?: "加载失败"
                    )
                }
            }
        }
    }

    // The date range goes to exactly one of the four date fields, chosen by dateField, and the
    // others stay null. A blank keyword and an option whose value is null add no condition.
    private fun buildFilter(state: LeadListUiState, includeStatus: Boolean = true): LeadListFilter {
        val range = state.datePreset.toRange(state.customStartDate, state.customEndDate)
        return LeadListFilter(
            status = if (includeStatus) state.statusTab.statuses else null,
            keyword = state.keyword.trim().takeUnless(String::isBlank),
            assigneeId = state.assigneeId,
            origin = state.origin.value?.let { listOf(it) },
            intention = state.intention.value?.let { listOf(it) },
            targetServiceDate = if (state.dateField == LeadDateField.TargetServiceDate) range else null,
            createdAt = if (state.dateField == LeadDateField.CreatedAt) range else null,
            lastReachAt = if (state.dateField == LeadDateField.LastReachAt) range else null,
            lastActivityAt = if (state.dateField == LeadDateField.LastActivityAt) range else null
        )
    }

    // The sort type supplies both the field and the order, so one choice sets both.
    private fun buildSorter(state: LeadListUiState): LeadListSorter {
        return LeadListSorter(field = state.sortType.field, order = state.sortType.order)
    }
}
