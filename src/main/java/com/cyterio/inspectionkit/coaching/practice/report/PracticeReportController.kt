/*
 * Loads a practice report together with its replay summaries in the given scope and publishes the
 * outcome as a PracticeReportState flow. Each reload call cancels the previous job and starts a
 * new one. Within that job, replays run in a child async while report runs. Only a report failure
 * ends in Failed.
 */
package com.cyterio.inspectionkit.coaching.practice.report

import com.cyterio.inspectionkit.coaching.practice.domain.CoachingPracticeReportView
import com.cyterio.inspectionkit.coaching.practice.domain.CoachingReplaySummary
import com.cyterio.inspectionkit.coaching.ui.coachingLog
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

internal class PracticeReportController(
    private val scope: CoroutineScope,
    private val report: suspend () -> CoachingPracticeReportView,
    private val replays: suspend () -> List<CoachingReplaySummary>,
) {
    private val _state = MutableStateFlow<PracticeReportState>(PracticeReportState.Reviewing)
    val state = _state.asStateFlow()
    private var job: Job? = null

    fun reload() {
        job?.cancel()
        // A report already shown stays visible while it refreshes, so the screen returns to
        // Reviewing only from Reviewing or Failed.
        if (_state.value !is PracticeReportState.Ready) _state.value = PracticeReportState.Reviewing
        job = scope.launch {
            try {
                // A failed replay lookup only empties the list; it does not fail the report.
                val marks = async {
                    try {
                        replays()
                    } catch (e: CancellationException) {
                        // Rethrowing lets reload's cancel stop the job instead of logging it as an
                        // error.
                        throw e
                    } catch (e: Exception) {
                        coachingLog("coaching replays failed", e)
                        emptyList()
                    }
                }
                val view = report()
                // Awaiting after report lets both lookups run in parallel.
                _state.value = PracticeReportState.Ready(view, marks.await())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                coachingLog("coaching practice report failed", e)
                _state.value = PracticeReportState.Failed
            }
        }
    }
}
