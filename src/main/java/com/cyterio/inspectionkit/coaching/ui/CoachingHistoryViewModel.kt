/*
 * Backs the coaching history screen by wiring repository calls into separate controllers for
 * attempt history, replays, the progress profile and the streak, all running in the ViewModel
 * scope. A finished replay reloads the history and then publishes the new attempt id on replayed.
 * Both init and refresh reload history, profile and streak.
 */
package com.cyterio.inspectionkit.coaching.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.cyterio.inspectionkit.coaching.data.CoachingRepository
import com.cyterio.inspectionkit.coaching.domain.CoachingProfileView

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/** 训练历史 ViewModel */
internal class CoachingHistoryViewModel(
    repository: CoachingRepository = coachingRepository
) : ViewModel() {

    val history = AttemptHistoryController(viewModelScope, repository::attempts)

    /**
     * One slot of extra buffer lets tryEmit succeed without suspending while a collector is slow;
     * with no collector the id is dropped, since nothing is replayed.
     */
    private val _replayed = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val replayed: SharedFlow<String> = _replayed.asSharedFlow()

    val replays = ReplayController(
        scope = viewModelScope,
        replay = { attemptId, key -> repository.replay(attemptId, key).id },
        onReplayed = { newId ->
            history.reload()
            _replayed.tryEmit(newId)
        }
    )
    val profile = ProgressReader<CoachingProfileView>(viewModelScope, "profile") { repository.progressProfile() }
    val streak = CoachingStreakController(viewModelScope, repository::streak, repository::setWeeklyGoal)

    init {
        history.reload()
        profile.reload()
        streak.reload()
    }

    fun refresh() {
        history.reload()
        profile.reload()
        streak.reload()
    }
}
