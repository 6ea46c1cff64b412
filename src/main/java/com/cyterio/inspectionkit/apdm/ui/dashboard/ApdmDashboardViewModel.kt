/*
 * Holds the dashboard screen state and fetches its data for the chosen period. The UI sets a
 * period and then calls load, because changing the period alone does not fetch anything. A fetch
 * that finishes after the period has changed is discarded, and a failure only raises the failed
 * flag.
 */
package com.cyterio.inspectionkit.apdm.ui.dashboard

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyterio.inspectionkit.apdm.data.ApdmRepository
import com.cyterio.inspectionkit.apdm.data.toDomain
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

class ApdmDashboardViewModel(
    private val repository: ApdmRepository = ApdmRepository(),
) : ViewModel() {

    private val _state = MutableStateFlow(ApdmDashboardState())
    val state: StateFlow<ApdmDashboardState> = _state.asStateFlow()

    /**
     * Holds the fetch in progress so that the next load can cancel it.
     */
    private var job: Job? = null

    fun setPeriod(period: String) {
        // Choosing the current period again does nothing, so the state emits no new value.
        if (period == _state.value.period) return
        _state.update { it.copy(period = period) }
    }

    fun load() {
        job?.cancel()
        // Records the period now, so the result can be matched against the state when it arrives.
        val period = _state.value.period
        // Clears an earlier failure before the new fetch, but keeps the old data on screen until
        // new data replaces it.
        _state.update { it.copy(failed = false) }
        job = viewModelScope.launch {
            try {
                val dto = repository.dashboard(period)
                val metrics = dto.funnel.toDomain()
                _state.update { current ->
                    // Results for a period that was changed meanwhile are dropped.
                    if (current.period != period) current
                    else current.copy(
                        dashboard = dto,
                        funnel = metrics,
                    )
                }
            } catch (e: Exception) {
                // Rethrows cancellation so that a superseded job is not logged or marked as
                // failed.
                if (e is CancellationException) throw e
                Log.e("Apdm", "APDM dashboard failed", e)
                _state.update { it.copy(failed = true) }
            }
        }
    }
}
