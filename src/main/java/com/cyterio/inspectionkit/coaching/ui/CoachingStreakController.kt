package com.cyterio.inspectionkit.coaching.ui

import com.cyterio.inspectionkit.coaching.domain.CoachingStreakView
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Loads the coaching streak and saves changes to the weekly goal.
 */
internal class CoachingStreakController(
    scope: CoroutineScope,
    read: suspend () -> CoachingStreakView,
    private val save: suspend (Int) -> CoachingStreakView,
) : ProgressReader<CoachingStreakView>(scope, "streak", read) {

    private val _saving = MutableStateFlow(false)
    val saving: StateFlow<Boolean> = _saving.asStateFlow()

    /**
     * A failure is reported the same way a save is — `onDone(false)` — and is not thrown to the caller.
     * A call while a save is still running is ignored.
     */
    fun setGoal(weeklyGoal: Int, onDone: (saved: Boolean) -> Unit) {
        // A second call while a save is running returns here without ever calling its onDone.
        if (_saving.value) return
        // Set before launching, so a call made before the coroutine starts is still refused.
        _saving.value = true
        scope.launch {
            val saved = try {
                val refreshed = save(weeklyGoal)
                // One atomic copy of the loaded value.
                _state.update { current -> current.copy(value = refreshed) }
                true
            } catch (cause: CancellationException) {
                // Cancellation propagates instead of being reported as a failed save.
                throw cause
            } catch (cause: Exception) {
                coachingLog("coaching weekly goal failed", cause)
                false
            } finally {
                // In finally, so saving is cleared on success, failure and cancellation alike.
                _saving.value = false
            }
            // Runs after saving is false again; it is skipped on cancellation because the rethrow
            // leaves first.
            onDone(saved)
        }
    }
}
