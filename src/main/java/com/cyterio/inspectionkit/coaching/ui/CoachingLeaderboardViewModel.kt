/*
 * Holds a ProgressReader built on viewModelScope that fetches the leaderboard through the
 * repository.
 */
package com.cyterio.inspectionkit.coaching.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.cyterio.inspectionkit.coaching.data.CoachingRepository
import com.cyterio.inspectionkit.coaching.domain.CoachingLeaderboardView

/**
 * The weekly leaderboard's controller. It reads the board once on creation.
 */
internal class CoachingLeaderboardViewModel(repository: CoachingRepository = coachingRepository) : ViewModel() {
    /**
     * Taking the repository as a constructor default lets a different repository, such as a test
     * fake, supply the leaderboard function.
     */
    val board = ProgressReader<CoachingLeaderboardView>(viewModelScope, "leaderboard", repository::leaderboard)

    init {
        board.reload()
    }
}
