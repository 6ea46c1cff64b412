/*
 * Loads the coaching catalogue into one state flow that goes from Loading to Ready with the
 * catalogue, or to Failed after the error is logged. The load starts in init, and reload can run
 * it again, for example after Failed.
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

/** Loads the coaching catalogue as a [CollectionCatalogueState]. */
internal class CoachingCollectionsViewModel(
    private val repository: CoachingRepository = coachingRepository,
) : ViewModel() {
    private val _state = MutableStateFlow<CollectionCatalogueState>(CollectionCatalogueState.Loading)
    val state: StateFlow<CollectionCatalogueState> = _state.asStateFlow()
    private var job: Job? = null

    init {
        reload()
    }

    fun reload() {
        // Cancelling the previous job stops an earlier, slower request from replacing this one's
        // state. Its cancellation is rethrown rather than reported as Failed.
        job?.cancel()
        _state.value = CollectionCatalogueState.Loading
        job = viewModelScope.launch {
            _state.value = try {
                CollectionCatalogueState.Ready(repository.catalogue())
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                coachingLog("coaching catalogue failed", error)
                CollectionCatalogueState.Failed
            }
        }
    }
}
