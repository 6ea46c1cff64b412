/*
 * Loads the coaching catalogue once into a nullable state flow and sets up a case search whose
 * first request comes from the constructor's collection and tag. Both run in viewModelScope, so
 * they stop when the view model is cleared. A failed catalogue load is only logged, and the flow
 * stays null.
 */
package com.cyterio.inspectionkit.coaching.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.cyterio.inspectionkit.coaching.data.CoachingRepository
import com.cyterio.inspectionkit.coaching.domain.CoachingCaseBrowseRequest
import com.cyterio.inspectionkit.coaching.domain.CoachingLibraryCatalogue

import java.util.concurrent.CancellationException

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Fetches the full catalogue and owns the case search filtered by collection and
 * optional tag.
 */
internal class CoachingCatalogViewModel(
    collection: String?,
    tag: String? = null,
    private val repository: CoachingRepository = coachingRepository,
) : ViewModel() {
    /**
     * A single tag becomes a one-element list, so tag "x" gives tags = ["x"], while no tag leaves
     * tags null rather than an empty list.
     */
    val search = CaseSearchController(
        scope = viewModelScope,
        initial = CoachingCaseBrowseRequest(collection = collection, tags = tag?.let { listOf(it) }),
        search = repository::searchCases,
    )

    private val _catalogue = MutableStateFlow<CoachingLibraryCatalogue?>(null)
    val catalogue: StateFlow<CoachingLibraryCatalogue?> = _catalogue.asStateFlow()

    init {
        viewModelScope.launch {
            try {
                _catalogue.value = repository.catalogue()
            } catch (error: CancellationException) {
                // Rethrown so that cancelling the scope is not logged as a catalogue failure.
                throw error
            } catch (error: Exception) {
                coachingLog("coaching catalogue failed", error)
            }
        }
    }
}
