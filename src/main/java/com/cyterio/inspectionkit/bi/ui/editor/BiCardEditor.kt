/*
 * Holds one card-editing session. On creation it starts loading the list of datasets, and it loads
 * each picked dataset's fields on demand into a flow kept per dataset. It also keeps the draft, a
 * saving flag and the last error. The panel changes the draft through update, which clears the
 * error. save turns the draft into a spec and a visualization and passes them, with the store, to
 * biSaveCard. Every load runs in the given scope, so cancelling the scope stops them.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import com.cyterio.inspectionkit.bi.data.biErrorMessage
import com.cyterio.inspectionkit.bi.domain.BiDashboardFilters
import com.cyterio.inspectionkit.bi.domain.BiDatasetDetail
import com.cyterio.inspectionkit.bi.domain.BiDatasetEntry
import com.cyterio.inspectionkit.bi.domain.BiDatasetRef
import com.cyterio.inspectionkit.bi.domain.BiDatasetSection
import com.cyterio.inspectionkit.bi.ui.BiDashboardApi
import com.cyterio.inspectionkit.bi.ui.dashboard.BiDashboardStore
import com.cyterio.inspectionkit.bi.ui.dashboard.biSaveCard
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * One editing session of a card ([target]: a new card, or an existing one at its revision): the
 * draft [state] and saving it to the dashboard through [biSaveCard].
 */
internal class BiCardEditor(
    private val api: BiDashboardApi,
    private val store: BiDashboardStore,
    val target: BiEditorTarget,
    /** The date filters the card is shown under while editing. */
    val filters: BiDashboardFilters,
    private val scope: CoroutineScope,
) {
    /**
     * This is declared before init, because Kotlin runs initializers in order and retryCatalogs
     * writes it.
     */
    private val _catalogs = MutableStateFlow<BiCatalogsState>(BiCatalogsState.Loading)
    /** The data sets a card can read: the built-in catalogs and the usable uploads. */
    val catalogs: StateFlow<BiCatalogsState> = _catalogs.asStateFlow()
    /**
     * Each dataset gets one flow for the whole session, so picking it again reuses the fields
     * already loaded.
     */
    private val catalogFlows = HashMap<BiDatasetRef, MutableStateFlow<BiDatasetCatalogState>>()

    init {
        retryCatalogs()
    }

    fun retryCatalogs() {
        // The state goes back to Loading before the request starts, so a retry shows loading
        // rather than the old failure.
        _catalogs.value = BiCatalogsState.Loading
        scope.launch {
            _catalogs.value = try {
                // Only Builtin entries are kept from this list. Failing to load the uploads gives
                // null instead of failing the whole state.
                val builtin = api.listDatasets(BiDatasetSection.Builtin).datasets.mapNotNull { (it as? BiDatasetEntry.Builtin)?.catalog }
                BiCatalogsState.Ready(builtin, runCatching { biUsableUploads(api) }.getOrNull())
            } catch (t: Throwable) {
                // Cancellation is rethrown so that a cancelled scope does not show up as Failed.
                if (t is kotlinx.coroutines.CancellationException) throw t
                BiCatalogsState.Failed
            }
        }
    }

    /** The fields of [dataset] (None while none is picked), loaded once per data set. */
    fun catalogOf(dataset: BiDatasetRef?): StateFlow<BiDatasetCatalogState> {
        // No dataset gets a new None flow each time, and it is not cached.
        if (dataset == null) return MutableStateFlow(BiDatasetCatalogState.None)
        // getOrPut starts a load only when it creates the flow, so each dataset loads once unless
        // retried.
        return catalogFlows.getOrPut(dataset) { MutableStateFlow<BiDatasetCatalogState>(BiDatasetCatalogState.Loading).also { load(dataset, it) } }
    }

    fun retryCatalogOf(dataset: BiDatasetRef?) {
        // Only datasets already requested can be retried; null or a dataset never asked for is
        // ignored.
        catalogFlows[dataset ?: return]?.let { load(dataset, it) }
    }

    private fun load(dataset: BiDatasetRef, into: MutableStateFlow<BiDatasetCatalogState>) {
        into.value = BiDatasetCatalogState.Loading
        scope.launch {
            into.value = try {
                // Sql refs are looked up by their model, Upload refs by their datasetId, through
                // the same api.dataset call.
                val ref = when (dataset) { is BiDatasetRef.Sql -> dataset.model; is BiDatasetRef.Upload -> dataset.datasetId }
                BiDatasetCatalogState.Ready(when (val detail = api.dataset(ref)) {
                    is BiDatasetDetail.Builtin -> detail.catalog
                    is BiDatasetDetail.Uploaded -> detail.catalog
                })
            } catch (t: Throwable) {
                if (t is kotlinx.coroutines.CancellationException) throw t
                BiDatasetCatalogState.Failed(biErrorMessage(t, "数据集读不到，请稍后重试。"), true)
            }
        }
    }

    /**
     * An edit starts from the existing card; a new card starts from a blank draft.
     */
    private val _state = MutableStateFlow(
        (target as? BiEditorTarget.Edit)?.let { biEditorStateFromCard(it.card) } ?: biEditorStateNew(),
    )
    val state: StateFlow<BiEditorState> = _state.asStateFlow()

    private val _saving = MutableStateFlow(false)
    val saving: StateFlow<Boolean> = _saving.asStateFlow()

    private val _error = MutableStateFlow<String?>(null)
    /** Why the last save was refused. */
    val error: StateFlow<String?> = _error.asStateFlow()

    fun update(change: (BiEditorState) -> BiEditorState) {
        _state.value = change(_state.value)
        // Any change to the draft clears the last save error.
        _error.value = null
    }

    /** Saves the draft; true once the dashboard has it, else the reason shows in [error]. */
    suspend fun save(): Boolean {
        val draft = _state.value
        // The existing visualization is passed on for an edit; a new card passes null.
        val original = (target as? BiEditorTarget.Edit)?.card?.viz
        val spec = biEditorSpec(draft)
        val viz = biEditorViz(draft, original)
        if (spec == null || viz == null) {
            // If biEditorProblem finds nothing specific, the fallback asks the user to choose a
            // dataset.
            _error.value = biEditorProblem(draft) ?: "先选择数据集"
            return false
        }
        _saving.value = true
        try {
            // The title is trimmed before saving; a refusal keeps the editor open with its
            // message.
            return when (val outcome = biSaveCard(api, store, target, spec, viz, draft.title.trim())) {
                BiCardSaveOutcome.Ok -> true
                is BiCardSaveOutcome.Refused -> {
                    _error.value = outcome.message
                    false
                }
            }
        } finally {
            // finally clears the flag on success, refusal, exception or cancellation alike.
            _saving.value = false
        }
    }
}
