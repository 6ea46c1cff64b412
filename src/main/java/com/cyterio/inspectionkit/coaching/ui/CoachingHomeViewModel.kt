package com.cyterio.inspectionkit.coaching.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.cyterio.inspectionkit.coaching.data.CoachingRepository

/**
 * The coaching hub's controller. Both the suggestion read and the catalogue
 * read fire on open.
 *
 * @param repository the data source; defaults to [coachingRepository].
 */
internal class CoachingHomeViewModel(repository: CoachingRepository = coachingRepository) : ViewModel() {

    val home = CoachingHomeController(
        scope = viewModelScope,
        suggestions = repository::suggestions,
        catalogue = repository::catalogue,
    )

    /** The streak / weekly-goal panel's own read + write. */
    val streak = CoachingStreakController(
        scope = viewModelScope,
        read = repository::streak,
        save = repository::setWeeklyGoal,
    )

    /**
     * Init runs once per ViewModel, so both panels load on first open and not again on
     * recomposition or configuration change.
     */
    init {
        home.reload()
        streak.reload()
    }
}
