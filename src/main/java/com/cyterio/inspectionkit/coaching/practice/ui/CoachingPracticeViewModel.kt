/*
 * Holds the open state of a practice or replay scene: loading, open with a controller, or failed.
 * reload fetches the scene from the repository, taking the replay path when replayTurn is set. It
 * converts the result and wraps it in a PracticeSceneController that shares this view model's
 * scope and speak behavior. Each reload first cancels the pending open and closes any open
 * controller. onCleared closes the last one.
 */
package com.cyterio.inspectionkit.coaching.practice.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.cyterio.inspectionkit.coaching.data.CoachingRepository
import com.cyterio.inspectionkit.coaching.practice.session.Behavior
import com.cyterio.inspectionkit.coaching.practice.session.sceneFromPractice
import com.cyterio.inspectionkit.coaching.practice.session.sceneFromReplay
import com.cyterio.inspectionkit.coaching.ui.coachingLog
import com.cyterio.inspectionkit.coaching.ui.coachingRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

/**
 * Opens the practice scene at init and builds the
 * [PracticeSceneController] once the scene arrives.
 */
internal class CoachingPracticeViewModel(
    application: Application,
    private val attemptId: String,
    private val replayTurn: Int?,
    private val repository: CoachingRepository = coachingRepository,
) : AndroidViewModel(application) {
    /**
     * The in-flight open job. The next reload cancels it before starting another.
     */
    private var opening: Job? = null
    private val mute = MutePreference(application)

    private val _state = MutableStateFlow<OpenSceneState>(OpenSceneState.Loading)
    val state: StateFlow<OpenSceneState> = _state.asStateFlow()

    // Persisted mute toggle.
    val speak: Behavior<Boolean> get() = mute.speak

    fun toggleSpeak() = mute.toggle()

    init {
        reload()
    }

    /** Cancels any pending open, closes the open controller and opens the scene again. */
    fun reload() {
        val previous = opening
        if (previous != null) previous.cancel()
        val old = state.value
        val oldOpen = old as? OpenSceneState.Open
        // Closes the old controller before the state drops to Loading, so it is not left running
        // after its reference is gone.
        if (oldOpen != null) oldOpen.controller.close()
        _state.value = OpenSceneState.Loading
        // Reads the speak value once, before launching. The open call gets this snapshot, so later
        // toggles do not change it.
        val speakNow = speak.value
        opening = viewModelScope.launch {
            _state.value = try {
                val scene = if (replayTurn != null) {
                    sceneFromReplay(repository.openReplay(attemptId, replayTurn, speakNow))
                } else {
                    sceneFromPractice(repository.openPractice(attemptId, speakNow))
                }
                OpenSceneState.Open(
                    PracticeSceneController(
                        scene,
                        getApplication(),
                        viewModelScope,
                        speak,
                        repository,
                    ),
                )
            } catch (ex: CancellationException) {
                // Rethrows cancellation, so a superseded open ends quietly instead of being
                // reported as Failed.
                throw ex
            } catch (ex: Exception) {
                coachingLog("coaching practice open failed", ex)
                // Any other failure is logged and shown as Failed; a later reload can retry.
                OpenSceneState.Failed
            }
        }
    }

    override fun onCleared() {
        // Only Open holds a controller, so Loading and Failed have nothing to close.
        val state = state.value as? OpenSceneState.Open ?: return
        state.controller.close()
    }
}
