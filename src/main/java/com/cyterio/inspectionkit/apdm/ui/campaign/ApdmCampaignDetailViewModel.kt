/*
 * Holds the campaign detail screen's state in one StateFlow and fills it from the campaign,
 * review, summary and AI repositories. load() starts independent fetches for the campaign with its
 * report and coupon, the leads, the pending drafts and the AI session, and each writes its own
 * part of the state. The customers list is a paged query keyed by filter, search, searchBy and
 * snapshot version. A generation counter, together with queryMatches, keeps late responses from
 * overwriting a newer query. Writes go through ApdmCampaignWrites, which calls back into load()
 * when it asks for a reload.
 */
package com.cyterio.inspectionkit.apdm.ui.campaign

import com.cyterio.inspectionkit.apdm.domain.ApdmRowAction
import com.cyterio.inspectionkit.apdm.data.ApdmCampaignRecipientViewDto
import com.cyterio.inspectionkit.apdm.data.ApdmCampaignDetailResultDto
import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyterio.inspectionkit.apdm.data.ApdmCampaignRecipientFilterCountsDto
import com.cyterio.inspectionkit.apdm.data.ApdmCampaignRecipientsResultDto
import com.cyterio.inspectionkit.apdm.data.ApdmRecipientReportContextDto
import com.cyterio.inspectionkit.apdm.data.ApdmRepository
import com.cyterio.inspectionkit.apdm.data.ApdmReplyDraftReviewDetailResultDto
import com.cyterio.inspectionkit.apdm.data.ApdmReviewRepository
import com.cyterio.inspectionkit.apdm.data.ApdmSummaryRepository
import com.cyterio.inspectionkit.apdm.data.ApdmSummaryStreamEvent
import com.cyterio.inspectionkit.apdm.data.toDomain
import com.cyterio.inspectionkit.apdm.domain.ApdmCustomerFilter
import com.cyterio.inspectionkit.apdm.domain.ApdmRecipientSearchField
import com.cyterio.inspectionkit.network.ai.AiAssistantRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// Campaign detail screen state: campaign and report, leads, pending drafts, AI session,
// coupon and a paged customers list.

class ApdmCampaignDetailViewModel @JvmOverloads constructor(
    savedState: SavedStateHandle,
    private val repository: ApdmRepository = ApdmRepository(),
    private val reviews: ApdmReviewRepository = ApdmReviewRepository(),
    private val summaries: ApdmSummaryRepository = ApdmSummaryRepository(),
    private val ai: AiAssistantRepository = AiAssistantRepository(),
) : ViewModel() {

    val campaignId: String = savedState.get<String>("campaignId") ?: ""
    /**
     * Kept only when it equals the first element of some ApdmCustomerFilter.options pair, so an
     * unknown saved value such as "foo" becomes "all". setTab also uses this value as the reset
     * filter.
     */
    private val initialFilter = (savedState.get<String>("filter"))?.takeIf { f -> ApdmCustomerFilter.options.any { it.first == f } } ?: "all"
    /**
     * A saved tab not in ApdmCampaignTab.all falls back to "customers".
     */
    private val initialTab = (savedState.get<String>("tab"))?.takeIf { it in ApdmCampaignTab.all } ?: "customers"

    private val _state = MutableStateFlow(
        ApdmCampaignDetailState(
            tab = initialTab,
            customers = ApdmCustomersState(filter = initialFilter),
        )
    )
    val state: StateFlow<ApdmCampaignDetailState> = _state.asStateFlow()

    /**
     * Jobs started by the latest load(); the next load() cancels them so older responses cannot
     * land after newer ones.
     */
    private var loadJobs: List<Job> = emptyList()
    private var customersJob: Job? = null
    /**
     * Bumped by each first-page reload; a response whose captured generation differs from this
     * value is discarded.
     */
    private var customersGeneration: Int = 0
    private var searchDebounceJob: Job? = null

    /** Campaign write actions; a reload request re-runs [load] and failures are logged. */
    internal val writes = ApdmCampaignWrites(
        campaignId,
        viewModelScope,
        repository,
        reviews,
        { force -> load(force) },
        { message, e -> Log.e("Apdm", message, e) },
    )

    /**
     * Returns early on the same tab. Leaving "reviews" resets the writes' review state. Entering
     * "customers" rebuilds the list from scratch, so search text, rows and counts are dropped.
     */
    fun setTab(tab: String) {
        val previous = _state.value.tab
        if (tab == previous) return
        _state.update { it.copy(tab = tab) }
        if (previous == "reviews") writes.resetReviews()
        if (tab == "customers") {
            val version = _state.value.loaded?.detail?.summary?.version
            customersJob?.cancel()
            _state.update { it.copy(customers = ApdmCustomersState(filter = initialFilter)) }
            // With no campaign loaded yet, version is null and no fetch starts here; load() later
            // sees a version mismatch and fetches the first page.
            if (version != null) reloadCustomers(version)
        }
    }

    /**
     * Called each time the page is resumed: reads the campaign again, so what changed while the
     * page was away (a paid follow-up, a reply sent elsewhere) shows on return.
     */
    fun observePaidFollowupResume() = load()

    /**
     * A row action on a customer: booking opens the customer's lead; the others run after their
     * confirmation (when they have one) against the campaign's current version.
     */
    internal fun runRecipientAction(
        detail: ApdmCampaignDetailResultDto,
        recipient: ApdmCampaignRecipientViewDto,
        action: ApdmRowAction,
        dialog: ApdmDialogOwner,
        openLead: (String) -> Unit,
    ) {
        // Booking never goes through writes; a recipient without a leadId does nothing.
        if (action == ApdmRowAction.Book) {
            recipient.leadId?.let(openLead)
            return
        }
        // The version is taken from the detail passed in, that is, the one the row was drawn from.
        val run = { writes.rowAction(recipient, action, detail.summary.version) }
        val confirm = apdmRowConfirm(action, run)
        // A null confirm means the action needs no confirmation and runs at once.
        if (confirm != null) dialog.show(confirm.toDialogData()) else run()
    }

    /**
     * Each of the four coroutines catches its own errors, so one failing source leaves the others'
     * results in place.
     */
    fun load(forceCustomers: Boolean = false) {
        loadJobs.forEach { it.cancel() }
        // Flags are cleared before fetching so a retry does not keep showing an earlier error.
        _state.update { it.copy(failed = false, leadsFailed = false, draftsFailed = false) }

        loadJobs = listOf(
            viewModelScope.launch {
                try {
                    // The report is fetched alongside the detail; a report failure becomes null
                    // instead of failing the whole page.
                    val reportDeferred = async {
                        try { repository.campaignReport(campaignId) } catch (e: Exception) {
                            // Cancellation from the next load() or from the ViewModel's scope is
                            // rethrown rather than logged as a failure.
                            if (e is CancellationException) throw e
                            Log.e("Apdm", "APDM campaign report failed", e); null
                        }
                    }
                    val detail = repository.campaign(campaignId)
                    val report = reportDeferred.await()
                    _state.update { it.copy(loaded = ApdmCampaignLoaded(detail, report, report?.funnel?.toDomain())) }
                    // Without force, loadCustomers keeps loaded rows when the version is
                    // unchanged. Example: on resume with version 7 still current and rows present,
                    // no refetch.
                    if (forceCustomers) reloadCustomers(detail.summary.version) else loadCustomers(detail.summary.version)
                    // The coupon step runs only for a "full" scope.
                    if (detail.scope != "full") return@launch
                    if (detail.draft?.couponCampaignId != null) {
                        try {
                            val coupon = repository.campaignCoupon(campaignId)
                            _state.update { it.copy(coupon = coupon) }
                        } catch (e: Exception) {
                            if (e is CancellationException) throw e
                            // Coupon failure is only logged; any earlier coupon stays in state.
                            Log.e("Apdm", "APDM coupon failed", e)
                        }
                    }
                } catch (e: Exception) {
                    if (e is CancellationException) throw e
                    Log.e("Apdm", "APDM campaign detail failed", e)
                    // Set only when the campaign detail itself, or a later step in this block,
                    // throws.
                    _state.update { it.copy(failed = true) }
                }
            },
            viewModelScope.launch {
                try { val dto = repository.campaignLeads(campaignId); _state.update { it.copy(leads = dto) } } catch (e: Exception) {
                    if (e is CancellationException) throw e
                    // Leads already in state are kept; only the flag marks the failure.
                    Log.e("Apdm", "APDM campaign leads failed", e); _state.update { it.copy(leadsFailed = true) }
                }
            },
            viewModelScope.launch {
                try {
                    // At most DraftsShown (50) pending drafts scoped to this campaign.
                    val drafts = reviews.drafts(limit = ApdmCampaignDetailViewModel.DraftsShown, scope = "campaign", campaignId = campaignId, status = "pending")
                    _state.update { it.copy(drafts = drafts.rows) }
                } catch (e: Exception) {
                    if (e is CancellationException) throw e
                    Log.e("Apdm", "APDM campaign drafts failed", e); _state.update { it.copy(draftsFailed = true) }
                }
            },
            viewModelScope.launch {
                try { val s = ai.getHomeCampaignSession(campaignId); _state.update { it.copy(sessionId = s) } } catch (e: Exception) {
                    if (e is CancellationException) throw e
                    Log.e("Apdm", "APDM campaign session failed", e)
                    // Non-fatal: no failure flag is set.
                }
            },
        )
    }

    fun setFilter(filter: String) {
        val cur = _state.value.customers
        if (filter == cur.filter) return
        _state.update { it.copy(customers = cur.copy(filter = filter)) }
        // Reloads only once a version is known; before that, the new filter is used by the first
        // fetch.
        cur.version?.let { reloadCustomers(it) }
    }

    fun setSearchText(text: String) {
        // Stored text is clipped to MaxLength, and every keystroke restarts a 300 ms timer, so
        // only the last text typed within that window is applied.
        val clipped = text.take(ApdmRecipientSearchField.MaxLength)
        _state.update { it.copy(customers = it.customers.copy(searchText = clipped)) }
        searchDebounceJob?.cancel()
        searchDebounceJob = viewModelScope.launch {
            delay(300)
            val term = clipped.trim()
            val cur = _state.value.customers
            // Compared with the applied search, not the typed text. Example: typing "ann " after
            // "ann" trims to "ann" and triggers no reload.
            if (term == cur.search) return@launch
            _state.update { it.copy(customers = it.customers.copy(search = term)) }
            cur.version?.let { reloadCustomers(it) }
        }
    }

    fun setSearchBy(searchBy: String) {
        val cur = _state.value.customers
        if (searchBy == cur.searchBy) return
        _state.update { it.copy(customers = cur.copy(searchBy = searchBy)) }
        cur.version?.let { reloadCustomers(it) }
    }

    /** Loads a recipient's report context. */
    suspend fun recipientContext(recipientId: String): ApdmRecipientReportContextDto =
        repository.recipientReportContext(campaignId, recipientId)

    /** Loads one reply draft's review detail. */
    suspend fun draft(draftId: String): ApdmReplyDraftReviewDetailResultDto = reviews.draft(draftId)

    // ---- Customers tab (paged list + filter counts) ----

    /**
     * Fetches page 1 when the snapshot version has changed or no page is loaded yet.
     */
    private fun loadCustomers(version: Int) {
        val cur = _state.value.customers
        if (cur.version != version || cur.rows == null) reloadCustomers(version)
    }

    private fun reloadCustomers(version: Int) {
        customersJob?.cancel()
        // The generation is raised before the fetch starts, so any response still in flight from
        // an older request is discarded.
        val generation = ++customersGeneration
        val cur = _state.value.customers
        val filter = cur.filter
        val search = cur.search
        val searchBy = cur.searchBy
        // Rows, cursor and flags are cleared so the UI shows a first-page load. The version is set
        // now, so queryMatches compares against it.
        _state.update { it.copy(customers = cur.copy(version = version, rows = null, next = null, failed = false, loadingMore = false, moreFailed = false)) }
        customersJob = viewModelScope.launch {
            try {
                val page = recipientsPage(version, filter, search, searchBy, null)
                Log.i("Apdm", "recipients first page rows=${page.rows.size} next=${page.nextAfterRecipientId != null}")
                // Filter counts from an earlier page are kept when this page carries none.
                _state.update { s ->
                    if (generation != customersGeneration || !queryMatches(s.customers, filter, search, searchBy, version)) s
                    else s.copy(customers = s.customers.copy(rows = page.rows, next = page.nextAfterRecipientId, filterCounts = page.filterCounts ?: s.customers.filterCounts, failed = false))
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                Log.e("Apdm", "APDM campaign customers failed", e)
                // A superseded failure is ignored, so it cannot blank a newer list.
                _state.update { s -> if (generation != customersGeneration) s else s.copy(customers = s.customers.copy(failed = true, rows = null)) }
            }
        }
    }

    /** Appends the next page of customers. */
    fun loadMoreCustomers() {
        val cur = _state.value.customers
        // Nothing happens without a cursor or a version.
        val after = cur.next ?: return
        val version = cur.version ?: return
        // Stays blocked after a failure until retryCustomers clears moreFailed.
        if (cur.loadingMore || cur.moreFailed) return
        // Not incremented: a first-page reload during this fetch raises the generation, and this
        // page is then dropped.
        val generation = customersGeneration
        val filter = cur.filter
        val search = cur.search
        val searchBy = cur.searchBy
        _state.update { it.copy(customers = it.customers.copy(loadingMore = true, moreFailed = false)) }
        // Stored as customersJob so a later reloadCustomers cancels this fetch.
        customersJob = viewModelScope.launch {
            try {
                val page = recipientsPage(version, filter, search, searchBy, after)
                val beforeCount = _state.value.customers.rows?.size ?: 0
                Log.i("Apdm", "recipients more after=$after rows=${page.rows.size} next=${page.nextAfterRecipientId != null} total=${beforeCount + page.rows.size}")
                // There are three outcomes: superseded leaves the state as is; a changed query or
                // cursor only clears loadingMore; otherwise the page is appended. Example: 30 rows
                // with next "r30", plus 30 rows and a null cursor, gives 60 rows and no more
                // pages.
                _state.update { s ->
                    if (generation != customersGeneration) s
                    else if (!queryMatches(s.customers, filter, search, searchBy, version) ||
                        s.customers.next != after
                    ) s.copy(customers = s.customers.copy(loadingMore = false))
                    else s.copy(
                        customers = s.customers.copy(
                            rows = (s.customers.rows ?: emptyList()) + page.rows,
                            // An absent cursor means this was the last page.
                            next = page.nextAfterRecipientId,
                            loadingMore = false,
                        ),
                    )
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                Log.e("Apdm", "APDM campaign customers failed", e)
                _state.update { s -> if (generation != customersGeneration) s else s.copy(customers = s.customers.copy(loadingMore = false, moreFailed = true)) }
            }
        }
    }

    /** Retries the first page after an error, or the appended page after a load-more failure. */
    fun retryCustomers() {
        val cur = _state.value.customers
        val version = cur.version ?: return
        when {
            // A failed or missing first page takes precedence over a failed append.
            cur.rows == null || cur.failed -> reloadCustomers(version)
            // moreFailed must be cleared first, because loadMoreCustomers returns early while it
            // is set.
            cur.moreFailed -> { _state.update { it.copy(customers = it.customers.copy(moreFailed = false)) }; loadMoreCustomers() }
        }
    }

    // True when the on-screen customers query still equals the one a response was requested
    // for; version is part of that identity.
    private fun queryMatches(cur: ApdmCustomersState, filter: String, search: String, searchBy: String?, version: Int): Boolean =
        cur.filter == filter && cur.search == search && cur.searchBy == searchBy && cur.version == version

    /**
     * One customers page. The filter maps to the repository's two query values; an empty
     * search is sent as null.
     */
    private suspend fun recipientsPage(version: Int, filter: String, search: String, searchBy: String?, after: String?): ApdmCampaignRecipientsResultDto {
        // The filter becomes a pair whose two values go to the repository as separate query
        // arguments; after is null for the first page.
        val query = ApdmCustomerFilter.query(filter)
        return repository.recipients(
            campaignId,
            version,
            ApdmCampaignDetailViewModel.PageSize,
            after,
            query.first,
            query.second,
            search.takeIf { it.isNotEmpty() },
            searchBy,
        )
    }

    /**
     * State is not touched here; the caller collects the flow.
     */
    fun streamSummary(): Flow<ApdmSummaryStreamEvent> = summaries.stream(campaignId)

    companion object {
        const val DraftsShown = 50
        // Rows requested per customers page.
        const val PageSize = 30
        private const val Tag = "Apdm"

        /**
         * Server-provided count for [filter]; 0 when no counts are loaded.
         */
        fun filterCount(counts: ApdmCampaignRecipientFilterCountsDto?, filter: String): Int {
            // Example: a filter absent from outreachStates gives 0, the same as when counts is
            // null.
            if (counts == null) return 0
            return when (filter) {
                "all" -> counts.all
                "undelivered" -> counts.undelivered
                else -> counts.outreachStates[filter] ?: 0
            }
        }
    }
}
