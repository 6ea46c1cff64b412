/*
 * Runs one start-coaching request for a given setup and settled key and publishes its progress as
 * a state flow. pickGender stores the chosen gender; start then calls startSetup on the injected
 * scope with that gender. The result goes into started, or a failure goes into problem, and the
 * finally block always clears starting.
 */
package com.cyterio.inspectionkit.coaching.ui.cards

import com.cyterio.inspectionkit.coaching.data.CoachingRepository
import com.cyterio.inspectionkit.coaching.domain.CoachingApiException
import com.cyterio.inspectionkit.coaching.domain.CoachingAttemptView
import com.cyterio.inspectionkit.coaching.domain.CustomerGender
import com.cyterio.inspectionkit.coaching.ui.coachingLog
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Passing another startSetup or scope replaces the repository call and the coroutine context used
 * by start.
 */
internal class SummaryStartController(
    private val setupId: String,
    private val settledKey: String,
    private val scope: CoroutineScope = coachingStartScope,
    private val startSetup: suspend (
        setupId: String,
        expectedSettledKey: String,
        gender: CustomerGender?
    ) -> CoachingAttemptView = { id, key, gender -> CoachingRepository().startSetup(id, key, gender) },
) {
    private val _state = MutableStateFlow(SummaryStartState())
    val state: StateFlow<SummaryStartState> = _state.asStateFlow()

    // Set before launch, so a second start call returns at once even before the first coroutine
    // runs; reset in finally.
    private var inFlight = false

    fun pickGender(gender: CustomerGender?) {
        // 启动请求在飞时不让换：请求里带的是 gender 快照。
        if (_state.value.starting) return
        _state.update { it.copy(gender = gender) }
    }

    fun start(onStarted: (CoachingAttemptView) -> Unit = {}) {
        if (inFlight) return
        inFlight = true
        // Clearing problem means a retry shows no stale error while the new request runs.
        _state.update { it.copy(starting = true, problem = null) }
        scope.launch {
            try {
                val view = startSetup(setupId, settledKey, _state.value.gender)
                _state.update { it.copy(started = view) }
                onStarted(view)
            } catch (c: CancellationException) {
                // Rethrown so that cancelling the scope is not reported as a Failed problem.
                throw c
            } catch (e: Throwable) {
                coachingLog("coaching start failed", e)
                // 服务端报 setup 已变更 → Changed 提示，其余一律 Failed。
                val changed =
                    e is CoachingApiException &&
                        e.subCode == "coaching_setup_changed"
                _state.update {
                    it.copy(
                        problem = if (changed) {
                            SummaryStartProblem.Changed
                        } else {
                            SummaryStartProblem.Failed
                        },
                    )
                }
            } finally {
                inFlight = false
                // Runs after started or problem is set, so collectors see the outcome before
                // starting turns false.
                _state.update { it.copy(starting = false) }
            }
        }
    }
}
