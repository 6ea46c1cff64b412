/*
 * Holds the state of a service catalog screen and fills it from a repository in stages. `load`
 * decides whether a fetch is needed for a context. `refresh` publishes locally available
 * categories, then runs the construction, legacy-issue and fault-repair loads side by side. Each
 * load merges its result into the shared state flow as it arrives. An error is shown only if
 * loading ends with no categories.
 */
package com.cyterio.inspectionkit.composeUI.servicecatalog.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyterio.inspectionkit.composeUI.servicecatalog.data.ServiceCatalogLoadContext
import com.cyterio.inspectionkit.composeUI.servicecatalog.data.ServiceCatalogRepository
import com.cyterio.inspectionkit.composeUI.servicecatalog.model.ServiceCatalogCategoryUi
import com.cyterio.inspectionkit.composeUI.servicecatalog.model.ServiceCatalogGroupUi
import com.cyterio.inspectionkit.composeUI.servicecatalog.model.ServiceCatalogUiState
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class ServiceCatalogViewModel(
    private val repository: ServiceCatalogRepository = ServiceCatalogRepository(),
) : ViewModel() {
    /**
     * Seeded with `loadInitial()` using its default arguments, so the screen has categories before
     * `load` is ever called.
     */
    private val _uiState = MutableStateFlow(
        ServiceCatalogUiState(
            categories = repository.loadInitial(),
        ),
    )
    val uiState: StateFlow<ServiceCatalogUiState> = _uiState.asStateFlow()

    /**
     * Stops repeat fetches for the same context; it is reset on a context change or by `retry`.
     */
    private var loaded = false
    private var refreshJob: Job? = null
    private var currentContext = ServiceCatalogLoadContext()

    fun load(context: ServiceCatalogLoadContext = ServiceCatalogLoadContext()) {
        // Contexts are compared with `!=`, so passing an equal context twice fetches once, while a
        // different vin clears the flag and fetches again.
        if (currentContext != context) {
            loaded = false
            currentContext = context
        }
        if (loaded) return
        loaded = true
        refresh()
    }

    /**
     * Clears the flag so `load` refreshes even when the context is unchanged.
     */
    fun retry() {
        loaded = false
        load(currentContext)
    }

    fun refresh() {
        // Cancels any earlier run, and its child loads with it, before a new one starts.
        refreshJob?.cancel()
        // Captured once so this run keeps using the context it started with, even if `load` later
        // replaces `currentContext`.
        val context = currentContext
        refreshJob = viewModelScope.launch {
            // Show the locally available categories first, then load the remote sections in parallel.
            val initialCategories = repository.loadInitial(context)
            // The spinner shows only when nothing is available locally, and any previous error is
            // cleared.
            _uiState.update {
                it.copy(
                    loading = initialCategories.isEmpty(),
                    refreshing = false,
                    categories = initialCategories,
                    error = null,
                )
            }

            // Collects failures from all child loads for the final error decision.
            val errors = mutableListOf<Throwable>()
            // With a supervisor scope, one child's failure does not cancel its siblings, and
            // `runCatching` records failures instead of throwing.
            supervisorScope {
                val jobs = mutableListOf<Job>()
                if (context.includeConstruction) {
                    jobs += launch {
                        runCatching { repository.loadConstructionCategories() }
                            .onSuccess(::replaceConstructionCategories)
                            .onFailure(errors::add)
                    }
                }
                // The legacy group needs a non-blank vin, so a null or blank vin skips this load.
                if (context.includeLegacyIssues && !context.vin.isNullOrBlank()) {
                    jobs += launch {
                        runCatching { repository.loadLegacyIssueGroup(context.vin) }
                            .onSuccess { group ->
                                if (group != null) mergeServiceGroup(group)
                            }
                            .onFailure(errors::add)
                    }
                }
                if (context.includeFaultRepairs) {
                    jobs += launch {
                        runCatching { repository.loadFaultRepairGroup() }
                            .onSuccess { group ->
                                if (group != null) mergeServiceGroup(group)
                            }
                            .onFailure(errors::add)
                    }
                }
                // Waits for every load so the final update below sees all recorded errors.
                jobs.joinAll()
            }

            _uiState.update { state ->
                state.copy(
                    loading = false,
                    refreshing = false,
                    error = if (state.hasCategories) {
                        null
                    } else {
                        // For example, if every load fails and no categories exist, the first
                        // failure's message is shown, or the fixed fallback text if that message
                        // is null.
                        errors.firstOrNull()?.message ?: "项目库加载失败"
                    },
                )
            }
        }
    }

    /**
     * Replaces any group with the same key, sorts by `serviceGroupOrder`, rebuilds the service
     * category and puts it first. For example, groups [A, B] plus a new B become [A, new B] in
     * service order.
     */
    private fun mergeServiceGroup(group: ServiceCatalogGroupUi) {
        _uiState.update { state ->
            val currentGroups = state.categories
                .firstOrNull { it.key == "category:service" }
                ?.groups
                .orEmpty()
            val mergedGroups = (currentGroups.filterNot { it.key == group.key } + group)
                .sortedBy { ServiceCatalogRepository.serviceGroupOrder(it.key) }
            val otherCategories = state.categories.filterNot { it.key == "category:service" }
            state.copy(
                loading = false,
                categories = listOf(repository.buildServiceCategory(mergedGroups)) + otherCategories,
            )
        }
    }

    private fun replaceConstructionCategories(categories: List<ServiceCatalogCategoryUi>) {
        // Keeps only the service category and swaps all other categories for the new list, so
        // earlier non-service categories are dropped.
        _uiState.update { state ->
            val serviceCategory = state.categories.firstOrNull { it.key == "category:service" }
            state.copy(
                loading = false,
                categories = listOfNotNull(serviceCategory) + categories,
            )
        }
    }

    fun updateQuery(query: String) {
        // Only stores the query; nothing here filters the categories by it.
        _uiState.update { it.copy(query = query) }
    }
}
