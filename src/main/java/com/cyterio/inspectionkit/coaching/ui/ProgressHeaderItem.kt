/*
 * Builds the lazy-list item for the progress header, taking the current streak and profile loads
 * from state and wiring the header's goal-editing and leaderboard actions.
 */
package com.cyterio.inspectionkit.coaching.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.cyterio.inspectionkit.coaching.domain.CoachingProfileView
import com.cyterio.inspectionkit.coaching.domain.CoachingStreakView
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.PrilevioAiNavigator

/**
 * States are read inside the returned lambda, so the header follows their latest values.
 * ShowGoalEditor is remembered and keeps one instance across recompositions, while OpenLeaderboard
 * is created anew each time.
 */
internal fun progressHeaderItem(
    streak: State<ProgressLoad<CoachingStreakView>>,
    profile: State<ProgressLoad<CoachingProfileView>>,
    editingGoal: MutableState<Boolean>,
    navigator: PrilevioAiNavigator?,
    ): @Composable LazyItemScope.() -> Unit = {
    val streakView = streak.value.value
    val profileView = profile.value.value
    ProgressHeader(streakView, profileView, remember { ShowGoalEditor(editingGoal) }, OpenLeaderboard(navigator))
}
