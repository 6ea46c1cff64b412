/*
 * Tests PracticeSession and the report helpers without any screen. Each session is built over the
 * scene opened for seeded attempt att-2, runs its work on a shared IO scope, sends turns through
 * its own CoachingPracticeStream and stops through coachingRepository. The session tests make the
 * backend refuse, one by stopping the attempt first and one by reassigning it to memberId 2, then
 * check failedLine and phase. close cancels the scope and resets StandIn so neither change
 * outlives its test.
 */
package com.cyterio.inspectionkit.coaching

import com.cyterio.inspectionkit.ai.forgetTokenRefreshes
import com.cyterio.inspectionkit.ai.signInSeededManager
import com.cyterio.inspectionkit.coaching.practice.data.CoachingPracticeStream
import com.cyterio.inspectionkit.coaching.practice.domain.CoachingLiveArea
import com.cyterio.inspectionkit.coaching.practice.domain.CoachingReplaySummary
import com.cyterio.inspectionkit.coaching.practice.report.areaChange
import com.cyterio.inspectionkit.coaching.practice.report.latestReplays
import com.cyterio.inspectionkit.coaching.practice.session.PracticePhase
import com.cyterio.inspectionkit.coaching.practice.session.PracticeSession
import com.cyterio.inspectionkit.coaching.practice.session.sceneFromPractice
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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules a practice rests on: a refused line or stop, and how the report reads replays and areas. */
@RunWith(RobolectricTestRunner::class)
class CoachingPracticeRulesTest {
    /**
     * SupervisorJob keeps one failed child from cancelling the rest; JUnit makes a new instance
     * per test, so each test gets its own scope, cancelled in close.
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
        StandIn.reset()
    }

    private fun session(): PracticeSession {
        val stream = CoachingPracticeStream()
        // openPractice is called with att-2 and false; sceneFromPractice turns the result into the
        // session's scene.
        val scene = sceneFromPractice(runBlocking { coachingRepository.openPractice("att-2", false) })
        // Turns go to practiceTurn keyed by the target's attemptId, and stopPractice is the stop
        // action.
        return PracticeSession(scene, scope, { false }, { target, request -> stream.practiceTurn(target.attemptId, request) }, coachingRepository::stopPractice)
    }

    @Test
    fun aLineTheEngineRefusesIsTakenBackForResending() {
        val session = session()
        // Stopping the attempt on the backend first is what makes the next turn be refused.
        runBlocking { coachingRepository.stopPractice("att-2") }
        session.send("理解您赶时间", afterHint = false)
        val end = System.currentTimeMillis() + 20_000
        // Polls every 50 ms for up to 20 s until the session records a failed line.
        while (session.failedLine.value == null && System.currentTimeMillis() < end) Thread.sleep(50)
        assertEquals("理解您赶时间", session.failedLine.value)
        // Only the opening customer line remains: the refused line was taken out of the
        // transcript.
        assertEquals(listOf("保养做完了吧？我赶时间。"), session.lines.value.map { it.text })
        assertEquals(PracticePhase.Listening, session.phase.value)
    }

    @Test
    fun aStopTheEngineRefusesLeavesThePracticeListening() {
        val session = session()
        // Writing memberId 2 onto att-2 is what makes the stop be refused here.
        StandIn.set("coachingAttempts/att-2", """{"memberId":"2"}""")
        assertFalse(runBlocking { session.stop() })
        assertEquals(PracticePhase.Listening, session.phase.value)
    }

    @Test
    fun theReportKeepsEachMomentsLatestReplayAndComparesSharedAreasOnly() {
        val replays = listOf(
            CoachingReplaySummary("rp-1", 1, true, "same"),
            CoachingReplaySummary("rp-2", 1, true, "better"),
            CoachingReplaySummary("rp-3", 2, false, null),
        )
        // rp-1 and rp-2 share moment 1 and the later rp-2's verdict "better" wins; moment 2 keeps
        // its null verdict.
        assertEquals(mapOf(1 to "better", 2 to null), latestReplays(replays).mapValues { it.value.verdict })
        val now = listOf(CoachingLiveArea("listening", "倾听", 80), CoachingLiveArea("closing", "促成", 40))
        val before = listOf(CoachingLiveArea("listening", "倾听", 65))
        // Only listening appears in both lists, so the change is 80 − 65 = 15; closing, absent
        // before, is left out.
        assertEquals(15, areaChange(now.map { it.area to it.score }, before.map { it.area to it.score }))
        // With no earlier scores there is nothing to compare, so the result is null.
        assertEquals(null, areaChange(now.map { it.area to it.score }, null))
    }
}
