/*
 * Loads the cases related to one case from the repository and publishes the outcome as Loading,
 * Ready or Failed. The first load starts on construction, and reload starts another. Each reload
 * first cancels the previous job, so a slower, older request cannot overwrite a newer result.
 */
package com.cyterio.inspectionkit.coaching.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.cyterio.inspectionkit.coaching.data.CoachingRepository

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

internal class CoachingRelatedCasesViewModel(
    private val caseId: String,
    private val repository: CoachingRepository = coachingRepository,
) : ViewModel() {
    private val _state = MutableStateFlow<CaseListState>(CaseListState.Loading)
    val state: StateFlow<CaseListState> = _state.asStateFlow()

    private var job: Job? = null

    init {
        reload()
    }

    fun reload() {
        // Cancelling before launching keeps at most one load in flight per model.
        job?.cancel()
        _state.value = CaseListState.Loading
        job = viewModelScope.launch {
            try {
                _state.value = CaseListState.Ready(repository.relatedCases(caseId))
            } catch (cancel: CancellationException) {
                throw cancel
            } catch (error: Exception) {
                coachingLog("related cases failed", error)
                _state.value = CaseListState.Failed
            }
        }
    }
}
