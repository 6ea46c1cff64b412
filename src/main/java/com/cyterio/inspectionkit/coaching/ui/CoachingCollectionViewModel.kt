/*
 * Runs two independent loads, the catalogue and the cases of the collection named by slug, each in
 * its own state flow that shows Loading, Ready or Failed. Both start in init, and either can be
 * rerun alone through its reload method. Each reload cancels its previous job first, so an older,
 * slower request cannot overwrite the state of a newer one.
 */
package com.cyterio.inspectionkit.coaching.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.cyterio.inspectionkit.coaching.data.CoachingRepository
import com.cyterio.inspectionkit.coaching.domain.CoachingCaseBrowseRequest

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** Loads the full catalogue and the cases of one collection. */
internal class CoachingCollectionViewModel(
    private val slug: String,
    private val repository: CoachingRepository = coachingRepository,
) : ViewModel() {
    private val _catalogue = MutableStateFlow<CollectionCatalogueState>(CollectionCatalogueState.Loading)
    val catalogue: StateFlow<CollectionCatalogueState> = _catalogue.asStateFlow()
    private val _cases = MutableStateFlow<CaseListState>(CaseListState.Loading)
    val cases: StateFlow<CaseListState> = _cases.asStateFlow()

    /**
     * Kept only so the next reload of the same list can cancel a request still in flight.
     */
    private var catalogueJob: Job? = null
    private var casesJob: Job? = null

    init {
        reloadCatalogue()
        reloadCases()
    }

    fun reloadCatalogue() {
        catalogueJob?.cancel()
        // Set before launching so a retry shows Loading at once instead of the previous Ready or
        // Failed state.
        _catalogue.value = CollectionCatalogueState.Loading
        catalogueJob = viewModelScope.launch {
            _catalogue.value = try {
                CollectionCatalogueState.Ready(repository.catalogue())
            } catch (error: CancellationException) {
                // A cancelled job leaves here without assigning, so it never replaces the state
                // set by the reload that cancelled it.
                throw error
            } catch (error: Exception) {
                coachingLog("coaching catalogue failed", error)
                CollectionCatalogueState.Failed
            }
        }
    }

    fun reloadCases() {
        casesJob?.cancel()
        _cases.value = CaseListState.Loading
        casesJob = viewModelScope.launch {
            _cases.value = try {
                // Asks for this collection's cases with limit CoachingCollectionLimit and keeps
                // only the result's case list.
                val result = repository.searchCases(
                    CoachingCaseBrowseRequest(collection = slug, limit = CoachingCollectionLimit),
                )
                CaseListState.Ready(result.cases)
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                coachingLog("collection cases failed", error)
                CaseListState.Failed
            }
        }
    }
}
