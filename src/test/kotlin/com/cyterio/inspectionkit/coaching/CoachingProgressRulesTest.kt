/*
 * Exercises two controllers directly, without a screen. CoachingHomeController gets fetch lambdas
 * the test can switch to fail, and CoachingStreakController is wired to the repository's streak
 * read and weekly-goal write. Both run on one IO scope that close cancels. Their work finishes on
 * other threads, so until polls their state from the test thread for up to 20 seconds.
 */
package com.cyterio.inspectionkit.coaching

import com.cyterio.inspectionkit.ai.forgetTokenRefreshes
import com.cyterio.inspectionkit.ai.signInSeededManager
import com.cyterio.inspectionkit.coaching.domain.CoachingLibraryCatalogue
import com.cyterio.inspectionkit.coaching.domain.CoachingSuggestion
import com.cyterio.inspectionkit.coaching.ui.CoachingHomeController
import com.cyterio.inspectionkit.coaching.ui.CoachingStreakController
import com.cyterio.inspectionkit.coaching.ui.coachingRepository
import com.cyterio.inspectionkit.erp.StandIn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules the coaching home rests on: a failed read and the weekly-goal save. */
@RunWith(RobolectricTestRunner::class)
class CoachingProgressRulesTest {
    /**
     * With a SupervisorJob, a failing child job does not cancel the scope's other children.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @Before
    fun signIn() {
        StandIn.reset()
        signInSeededManager()
    }

    @After
    fun close() {
        scope.cancel()
        forgetTokenRefreshes()
    }

    private fun until(done: () -> Boolean) {
        // Polls in 20 ms steps and fails with "timed out" after 20 s rather than hanging the run.
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    @Test
    fun aFailedReloadKeepsTheLoadedSuggestionsAndOnlyMarksFailure() {
        // The suggestions lambda reads this on every reload, so flipping it switches the next
        // reload between success and an "offline" error.
        var fail = false
        val home = CoachingHomeController(
            scope,
            { if (fail) error("offline") else coachingRepository.suggestions() },
            { coachingRepository.catalogue() },
        )
        home.reload()
        until { home.state.value.suggestions != null }
        val loaded: List<CoachingSuggestion>? = home.state.value.suggestions
        val catalogue: CoachingLibraryCatalogue? = home.state.value.catalogue

        fail = true
        home.reload()
        until { home.state.value.failed }
        // A failed reload must keep both the suggestions and the catalogue from the last good
        // load.
        assertEquals(loaded, home.state.value.suggestions)
        assertEquals(catalogue, home.state.value.catalogue)

        fail = false
        home.reload()
        until { !home.state.value.failed }
        // The seed holds three suggestions, so a reload after recovery brings back the full list.
        assertEquals(3, home.state.value.suggestions!!.size)
    }

    @Test
    fun weeklyGoalIsSavedAndASecondSaveWhileSavingIsIgnored() {
        val streak = CoachingStreakController(scope, coachingRepository::streak, coachingRepository::setWeeklyGoal)
        val done = mutableListOf<Pair<Int, Boolean>>()
        streak.setGoal(4) { done += 4 to it }
        // Issued while the first save is still running, so it must be dropped and its callback
        // must never fire.
        streak.setGoal(6) { done += 6 to it }
        until { done.isNotEmpty() && !streak.saving.value }
        assertEquals(listOf(4 to true), done)
        assertEquals(4, streak.state.value.value!!.weeklyGoal)
        assertEquals(4, runBlocking { coachingRepository.streak() }.weeklyGoal)
        // This write goes straight to the repository, not through the controller, so saving stays
        // false and no late callback for 6 turns up.
        runBlocking { coachingRepository.setWeeklyGoal(5) }
        assertFalse(streak.saving.value)
        assertTrue(done.none { it.first == 6 })
    }
}
