package com.cyterio.inspectionkit.coaching.ui

import androidx.lifecycle.ViewModel

/**
 * Builds the ViewModel with the default repository from coachingRepository.
 */
private object CoachingLeaderboardViewModelFactory : () -> ViewModel {
    override fun invoke(): ViewModel = CoachingLeaderboardViewModel()
}
