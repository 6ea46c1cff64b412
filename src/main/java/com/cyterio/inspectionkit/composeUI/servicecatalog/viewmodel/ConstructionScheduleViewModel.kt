/*
 * Backs a construction-scheduling screen: it loads a service catalog for a task, tracks which
 * catalog items are selected, and submits the selection as construction jobs. All state lives in
 * one immutable ConstructionScheduleUiState held in a MutableStateFlow, and every change replaces
 * it through update or a direct assignment. load runs three repository calls in parallel, and each
 * one merges its result into the current state as soon as it arrives, so their order does not
 * matter. Task-repair items take their procedures and template from matching catalog items through
 * matchTaskRepairTemplates. Read-only keys block toggling, clearing and adding.
 */
package com.cyterio.inspectionkit.composeUI.servicecatalog.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyterio.inspectionkit.composeUI.servicecatalog.data.ServiceCatalogLoadContext
import com.cyterio.inspectionkit.composeUI.servicecatalog.data.ServiceCatalogRepository
import com.cyterio.inspectionkit.composeUI.servicecatalog.mapper.toAssignedMember
import com.cyterio.inspectionkit.composeUI.servicecatalog.mapper.toScheduledJobItem
import com.cyterio.inspectionkit.composeUI.servicecatalog.mapper.toServiceCatalogItem
import com.cyterio.inspectionkit.composeUI.servicecatalog.model.ServiceCatalogCategoryUi
import com.cyterio.inspectionkit.composeUI.servicecatalog.model.ServiceCatalogGroupUi
import com.cyterio.inspectionkit.composeUI.servicecatalog.model.ServiceCatalogItemUi
import com.cyterio.inspectionkit.composeUI.servicecatalog.model.ServiceCatalogUiState
import com.cyterio.inspectionkit.model.AssignTo
import com.cyterio.inspectionkit.model.ConstructJob
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

class ConstructionScheduleViewModel(
    private val repository: ServiceCatalogRepository = ServiceCatalogRepository(),
) : ViewModel() {
    /**
     * Built once in the constructor, which calls loadInitial synchronously, with the placeholder
     * service-items category always first; load restores this list each time it starts.
     */
    private val initialCategories = listOf(emptyServiceItemsCategory()) + repository.loadInitial(ServiceCatalogLoadContext())
    private val _uiState = MutableStateFlow(
        ConstructionScheduleUiState(
            catalog = ServiceCatalogUiState(categories = initialCategories),
        ),
    )
    val uiState: StateFlow<ConstructionScheduleUiState> = _uiState.asStateFlow()

    /**
     * Remembers the last requested task so a repeated load for the same task is ignored; retry
     * clears it to force a reload.
     */
    private var loadedTaskNo: String? = null
    private var loadJob: Job? = null

    fun load(taskNo: String) {
        // The task number is recorded before the coroutine starts, so a second call for the same
        // task made while the first is still running also returns here.
        if (loadedTaskNo == taskNo) return
        loadedTaskNo = taskNo
        // Cancelling the previous job also cancels its child loads, which run inside it, so a
        // slower call for the old task stops there.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // Only the catalog is reset; selectedItems, readonlyKeys and initialAssignments carry
            // over from any earlier task.
            _uiState.update {
                it.copy(
                    catalog = it.catalog.copy(
                        loading = true,
                        categories = initialCategories,
                        error = null,
                    ),
                )
            }
            // Each child below catches its own failure into this list instead of throwing, and the
            // list is read only after joinAll.
            val failures = mutableListOf<Throwable>()
            // supervisorScope keeps one child's failure from cancelling its siblings, and joinAll
            // waits until all three have finished before the final state update.
            supervisorScope {
                listOf(
                    launch {
                        runCatching { repository.loadConstructionCategories() }
                            .onSuccess { categories -> replaceConstructionCategories(categories) }
                            .onFailure { failures += it }
                    },
                    launch {
                        runCatching { repository.loadTaskRepairGroups(taskNo) }
                            .onSuccess { groups -> replaceTaskRepairGroups(groups) }
                            .onFailure { failures += it }
                    },
                    launch {
                        runCatching { repository.loadScheduledConstructionJobs(taskNo) }
                            .onSuccess { jobs -> applyScheduledJobs(jobs) }
                            .onFailure { failures += it }
                    },
                ).joinAll()
            }
            _uiState.update {
                // A failure is shown only when the catalog ended up with no categories; if at
                // least one load filled it, errors from the others are dropped.
                val failureMessage = if (it.catalog.hasCategories) {
                    null
                } else {
                    failures.firstOrNull()?.message ?: "施工项目加载失败"
                }
                it.copy(
                    catalog = it.catalog.copy(
                        loading = false,
                        error = failureMessage,
                    ),
                )
            }
        }
    }

    fun retry() {
        // Does nothing if load has never been called; otherwise it clears the guard so load
        // accepts the same task number again.
        loadedTaskNo?.let { taskNo ->
            loadedTaskNo = null
            load(taskNo)
        }
    }

    fun updateQuery(query: String) {
        _uiState.update { state -> state.copy(catalog = state.catalog.copy(query = query)) }
    }

    /**
     * withAddedItem returns the same instance when it rejects an item, so the identity check tells
     * whether the item was actually added.
     */
    fun addItem(item: ServiceCatalogItemUi): Boolean {
        val current = _uiState.value
        val updated = current.withAddedItem(item)
        if (updated === current) return false
        _uiState.value = updated
        return true
    }

    fun toggleItem(item: ServiceCatalogItemUi) {
        // Unlike addItem, toggling does not check submitting; it only leaves read-only keys
        // untouched.
        _uiState.update { state ->
            if (item.key in state.readonlyKeys) return@update state
            val nextSelected = state.selectedItems.toMutableMap()
            if (nextSelected.containsKey(item.key)) {
                nextSelected.remove(item.key)
            } else {
                nextSelected[item.key] = item
            }
            state.copy(selectedItems = nextSelected)
        }
    }

    fun clearItems(keys: Set<String>) {
        if (keys.isEmpty()) return
        _uiState.update { state ->
            val removableKeys = keys - state.readonlyKeys
            if (removableKeys.isEmpty()) return@update state
            val nextSelected = state.selectedItems.toMutableMap()
            removableKeys.forEach(nextSelected::remove)
            state.copy(selectedItems = nextSelected)
        }
    }

    fun commit(taskNo: String, assignments: Map<String, AssignTo?>) {
        // The job items are built from this snapshot before the coroutine starts, so selection
        // changes made during submission are not sent.
        val snapshot = _uiState.value
        if (snapshot.submitting) return
        val selectedSnapshot = snapshot.selectedItems
        // Keys with no entry in assignments pass null to toScheduledJobItem.
        val jobItems = selectedSnapshot.map { (key, item) ->
            item.toScheduledJobItem(assignments[key])
        }
        viewModelScope.launch {
            _uiState.update { state ->
                state.copy(
                    submitting = true,
                    submitError = null,
                )
            }
            // On success the result is stored as submitRevision, which the UI can watch to detect
            // a completed submission; on failure the message falls back to a fixed text.
            runCatching { repository.commitConstructionJobs(taskNo, jobItems) }
                .onSuccess { result ->
                    _uiState.update { state ->
                        state.copy(
                            submitting = false,
                            submitRevision = result,
                        )
                    }
                }
                .onFailure { error ->
                    _uiState.update { state ->
                        state.copy(
                            submitting = false,
                            submitError = error.message ?: "添加施工项目失败",
                        )
                    }
                }
        }
    }

    /**
     * Called once the UI has shown submitError, so the same error is not shown again.
     */
    fun consumeSubmitError() {
        _uiState.update { it.copy(submitError = null) }
    }

    /**
     * Keeps the current task-repair category at the front and replaces everything after it with
     * the loaded categories, which drops any categories that came from loadInitial.
     */
    private fun replaceConstructionCategories(categories: List<ServiceCatalogCategoryUi>) {
        _uiState.update { state ->
            val currentServiceItems = state.catalog.categories
                .firstOrNull { category -> category.key == TASK_REPAIR_CATEGORY_KEY }
            reconcileTaskRepairTemplates(
                state = state,
                categories = listOfNotNull(currentServiceItems) + categories,
            )
        }
    }

    /**
     * Replaces the whole task-repair category, including the two empty placeholder groups, with
     * the loaded groups, and keeps every other category in its current order.
     */
    private fun replaceTaskRepairGroups(groups: List<ServiceCatalogGroupUi>) {
        _uiState.update { state ->
            val otherCategories = state.catalog.categories
                .filterNot { it.key == TASK_REPAIR_CATEGORY_KEY }
            val serviceItems = ServiceCatalogCategoryUi(
                key = TASK_REPAIR_CATEGORY_KEY,
                name = "服务项目",
                groups = groups,
            )
            reconcileTaskRepairTemplates(state, listOf(serviceItems) + otherCategories)
        }
    }

    /**
     * Both category loaders end here, so templates are matched no matter which load lands second,
     * because the later one sees the earlier result in state.
     */
    private fun reconcileTaskRepairTemplates(
        state: ConstructionScheduleUiState,
        categories: List<ServiceCatalogCategoryUi>,
    ): ConstructionScheduleUiState {
        val normalizedCategories = matchTaskRepairTemplates(
            categories = categories,
            taskRepairCategoryKey = TASK_REPAIR_CATEGORY_KEY,
        )
        // Keyed by item key; if two task-repair items share a key, the later one wins.
        val templatesByKey = normalizedCategories
            .firstOrNull { it.key == TASK_REPAIR_CATEGORY_KEY }
            ?.groups
            .orEmpty()
            .flatMap { group -> group.items }
            .associateBy { item -> item.key }
        // Selected items that carry work items are replaced by the matching task-repair template.
        val nextSelected = state.selectedItems.toMutableMap()
        // Writing values for keys that already exist is not a structural change to the map, so
        // replacing entries while iterating is allowed.
        nextSelected.forEach { (key, selectedItem) ->
            val template = templatesByKey[key] ?: return@forEach
            if (selectedItem.workItems.isEmpty()) return@forEach
            nextSelected[key] = template
        }
        // Setting loading to false here means the loading flag clears when the first category load
        // lands, before load's final update.
        return state.copy(
            catalog = state.catalog.copy(loading = false, categories = normalizedCategories),
            selectedItems = nextSelected,
        )
    }

    /**
     * Items from scheduled jobs overwrite any selected item with the same key, and read-only keys
     * and assignments are only ever added, never removed.
     */
    private fun applyScheduledJobs(jobs: List<ConstructJob>) {
        _uiState.update { state ->
            val nextSelected = state.selectedItems.toMutableMap()
            val nextReadonly = state.readonlyKeys.toMutableSet()
            val nextAssignments = state.initialAssignments.toMutableMap()
            jobs.forEach { job ->
                val item = job.toServiceCatalogItem()
                nextSelected[item.key] = item
                // Any status other than 1 makes the item read-only, so toggleItem, clearItems and
                // withAddedItem leave it alone.
                if (job.status != 1) {
                    nextReadonly += item.key
                }
                job.toAssignedMember()?.let { member ->
                    nextAssignments[item.key] = member
                }
            }
            // Template substitution in reconcileTaskRepairTemplates only touches items already
            // selected when a category load lands, so jobs applied after both category loads keep
            // their converted form.
            ConstructionScheduleUiState(
                catalog = state.catalog,
                selectedItems = nextSelected,
                readonlyKeys = nextReadonly,
                initialAssignments = nextAssignments,
                submitting = state.submitting,
                submitError = state.submitError,
                submitRevision = state.submitRevision,
            )
        }
    }

    companion object {
        const val TASK_REPAIR_CATEGORY_KEY = "category:construction:task_repairs"

        /**
         * Placeholder category that keeps the service-items section and its two empty-state groups
         * visible before the task's repair groups arrive.
         */
        private fun emptyServiceItemsCategory() = ServiceCatalogCategoryUi(
            key = TASK_REPAIR_CATEGORY_KEY,
            name = "服务项目",
            groups = listOf(
                ServiceCatalogGroupUi(
                    key = "group:construction:task_repairs",
                    name = "报修",
                    items = emptyList(),
                    emptyText = "暂无相关报修项目",
                ),
                ServiceCatalogGroupUi(
                    key = "group:construction:task_legacy",
                    name = "遗留",
                    items = emptyList(),
                    emptyText = "暂无相关遗留项目",
                ),
            ),
        )
    }
}

/**
 * Collects items that have a template from every category except the task-repair one, keyed by
 * item key, where a later duplicate wins. Each task-repair item whose key matches takes that
 * item's procedures and template. For example, a task-repair item k1 with a catalog match k1
 * carrying template T and procedures P becomes k1 with P and T, and every other field stays the
 * same. Categories other than the task-repair one are returned unchanged.
 */
fun matchTaskRepairTemplates(
    categories: List<ServiceCatalogCategoryUi>,
    taskRepairCategoryKey: String,
): List<ServiceCatalogCategoryUi> {
    val templates = categories.asSequence()
        .filterNot { it.key == taskRepairCategoryKey }
        .flatMap { it.groups.asSequence() }
        .flatMap { it.items.asSequence() }
        .filter { it.template != null }
        .associateBy { it.key }
    // With no templates, the input list itself is returned without copying.
    if (templates.isEmpty()) return categories

    return categories.map { category ->
        if (category.key != taskRepairCategoryKey) return@map category
        category.copy(
            groups = category.groups.map { group ->
                group.copy(
                    items = group.items.map { item ->
                        templates[item.key]?.let { template ->
                            item.copy(
                                procedures = template.procedures,
                                template = template.template,
                            )
                        } ?: item
                    },
                )
            },
        )
    }
}

/**
 * Returns this unchanged while a submit is in progress, or when the key is read-only or already
 * selected; otherwise it returns a copy with the item added.
 */
fun ConstructionScheduleUiState.withAddedItem(item: ServiceCatalogItemUi): ConstructionScheduleUiState =
    if (submitting || item.key in readonlyKeys || item.key in selectedItems) this
    else copy(selectedItems = selectedItems + (item.key to item))
