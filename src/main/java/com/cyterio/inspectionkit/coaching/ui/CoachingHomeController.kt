/*
 * Drives the coaching home screen state: reload() cancels any earlier load, clears the failure
 * flag, fetches suggestions and catalogue in parallel inside scope, then publishes both at once or
 * sets failed.
 */
package com.cyterio.inspectionkit.coaching.ui

import com.cyterio.inspectionkit.coaching.domain.CoachingLibraryCatalogue
import com.cyterio.inspectionkit.coaching.domain.CoachingSuggestion
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Loads the coaching suggestions and the library catalogue concurrently. A failure keeps the
 * previously loaded content and only marks the state as failed.
 */
internal class CoachingHomeController(
    private val scope: CoroutineScope,
    private val suggestions: suspend () -> List<CoachingSuggestion>,
    private val catalogue: suspend () -> CoachingLibraryCatalogue,
) {
    private val _state = MutableStateFlow(CoachingHomeState())

    val state: StateFlow<CoachingHomeState> = _state.asStateFlow()

    /**
     * The load in flight, kept so the next reload() can cancel it; null before the first call.
     */
    private var job: Job? = null

    fun reload() {
        job?.cancel()
        // Cleared before loading starts so a retry stops showing the last failure while it runs.
        _state.update { it.copy(failed = false) }
        job = scope.launch {
            try {
                // If either fetch throws, coroutineScope cancels the other and rethrows, so the
                // state never gets one new value without the other.
                val (nextSuggestions, nextCatalogue) = coroutineScope {
                    val suggestionsJob = async { suggestions() }
                    val catalogueJob = async { catalogue() }
                    suggestionsJob.await() to catalogueJob.await()
                }
                _state.update {
                    it.copy(
                        suggestions = nextSuggestions,
                        catalogue = nextCatalogue,
                    )
                }
            } catch (cause: CancellationException) {
                // Rethrown so a load cancelled by a newer reload() or by scope is neither logged
                // nor marked as failed.
                throw cause
            } catch (cause: Exception) {
                coachingLog("coaching home failed", cause)
                _state.update { it.copy(failed = true) }
            }
        }
    }
}
