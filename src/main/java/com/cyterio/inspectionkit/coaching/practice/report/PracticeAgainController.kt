/*
 * Starts a new practice attempt at the same level or one level up, and exposes progress through a
 * StateFlow while allowing one request at a time. start marks the chosen level as busy and reuses
 * that choice's idempotency key. On success it clears the key, resets the state and hands the
 * attempt to the callback; on failure it logs the error and sets failed, keeping the key for a
 * retry.
 */
package com.cyterio.inspectionkit.coaching.practice.report

import com.cyterio.inspectionkit.coaching.domain.CoachingAttemptView
import com.cyterio.inspectionkit.coaching.ui.CoachingRequestKey
import com.cyterio.inspectionkit.coaching.ui.coachingLog
import java.util.HashMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Starts another practice attempt, either at the same level or one level up.
 */
class PracticeAgainController(
    private val scope: CoroutineScope,
    private val again: suspend (idempotencyKey: String, levelUp: Boolean) -> CoachingAttemptView,
    private val newKey: () -> String = CoachingRequestKey::next,
) {
    private val _state = MutableStateFlow(PracticeAgainState())
    val state: StateFlow<PracticeAgainState> = _state.asStateFlow()
    /**
     * Set before launching and cleared on every outcome, so a second start call during a request
     * is ignored.
     */
    private var inFlight = false
    /** One request key per level choice, reused until a request for that choice succeeds. */
    private val keys = HashMap<Boolean, String>()

    fun start(levelUp: Boolean, onStarted: (CoachingAttemptView) -> Unit) {
        if (inFlight) return
        inFlight = true
        val key = keys.getOrPut(levelUp, newKey)
        _state.value = PracticeAgainState(
            if (levelUp) AgainBusy.LevelUp else AgainBusy.Again,
        )
        scope.launch {
            try {
                val attempt = again(key, levelUp)
                // The key is removed only after success, so a retry after failure or cancellation
                // sends the same key again.
                keys.remove(levelUp)
                inFlight = false
                _state.value = PracticeAgainState()
                onStarted(attempt)
            } catch (cancelled: CancellationException) {
                inFlight = false
                throw cancelled
            } catch (error: Exception) {
                coachingLog("coaching practice again failed", error)
                inFlight = false
                _state.value = PracticeAgainState(failed = true)
            }
        }
    }
}
