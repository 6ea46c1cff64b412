package com.cyterio.inspectionkit.coaching.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.cyterio.inspectionkit.coaching.data.CoachingRepository

/**
 * The coaching hub's controller. Both the suggestion read and the catalogue
 * read fire on open.
 *
 * @param repository the data source; defaults to [getCoachingRepository].
 */
class CoachingHomeViewModel(repository: CoachingRepository = getCoachingRepository()) : ViewModel() {

    val home = CoachingHomeController(
        scope = viewModelScope,
        loadSuggestions = repository::suggestions,
        loadCatalogue = repository::catalogue,
    )

    /** The streak / weekly-goal panel's own read + write. */
    val streak = CoachingStreakController(
        scope = viewModelScope,
        loadStreak = repository::streak,
        setGoal = repository::setWeeklyGoal,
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
