package com.cyterio.inspectionkit.bi.ui.editor

import com.cyterio.inspectionkit.bi.domain.BiDashboardFilters
import com.cyterio.inspectionkit.bi.ui.BiDashboardApi
import com.cyterio.inspectionkit.bi.ui.dashboard.BiDashboardStore
import com.cyterio.inspectionkit.bi.ui.dashboard.biSaveCard
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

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
) {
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
        _error.value = null
    }

    /** Saves the draft; true once the dashboard has it, else the reason shows in [error]. */
    suspend fun save(): Boolean {
        val draft = _state.value
        val original = (target as? BiEditorTarget.Edit)?.card?.viz
        val spec = biEditorSpec(draft)
        val viz = biEditorViz(draft, original)
        if (spec == null || viz == null) {
            _error.value = biEditorProblem(draft) ?: "先选择数据集"
            return false
        }
        _saving.value = true
        try {
            return when (val outcome = biSaveCard(api, store, target, spec, viz, draft.title.trim())) {
                BiCardSaveOutcome.Ok -> true
                is BiCardSaveOutcome.Refused -> {
                    _error.value = outcome.message
                    false
                }
            }
        } finally {
            _saving.value = false
        }
    }
}
