/*
 * Checks 我的练习 and the leaderboard against the seeded coaching data, each test starting on the
 * history list opened from the coaching tab. Results are confirmed on screen and, where saved,
 * through coachingRepository. The leaderboard test rewrites two seeded attempts' createdAt to
 * today through StandIn.set so they count as this week's practices.
 */
package com.cyterio.inspectionkit.coaching

import com.cyterio.inspectionkit.ai.ComposeProbe
import com.cyterio.inspectionkit.ai.forgetTokenRefreshes
import com.cyterio.inspectionkit.coaching.ui.coachingRepository
import com.cyterio.inspectionkit.erp.StandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

/** 我的练习 (history, weekly goal, replay) and the leaderboard, opened from the coaching home (the app's 战教 tab). */
@RunWith(RobolectricTestRunner::class)
class CoachingHistoryTest {
    private lateinit var screen: ComposeProbe

    @Before
    fun openHistory() {
        screen = openCoachingTab()
        screen.waitFor("我的练习")
        screen.click("我的练习")
        // Every test waits for the seeded attempt's title before acting.
        screen.waitFor("保养时推荐换轮胎")
    }

    @After
    fun close() {
        screen.close()
        forgetTokenRefreshes()
    }

    @Test
    fun historyListsTheMembersAttemptsAndAReplayOpensTheNewPractice() {
        screen.waitFor("继续")
        screen.waitFor("第 1 次 · 1月6日 10:00")
        screen.waitFor("倾听 78 分")
        screen.click("再练一次")
        // the newest row's (保养时推荐换轮胎) replay: a new attempt, opened
        screen.waitFor("保养做完了吧？我赶时间。")
        // att-1 to att-3 are the seeded attempts, so the first one outside that set is the attempt
        // the replay started.
        val started = runBlocking { coachingRepository.attempts(20) }.first { it.id !in setOf("att-1", "att-2", "att-3") }
        // The new attempt belongs to the replayed case and is still active.
        assertEquals(listOf("case-tyre-upsell", "active"), listOf(started.caseId, started.status))
    }

    @Test
    fun theWeeklyGoalIsSavedFromItsSheet() {
        screen.waitFor("每周目标 5 次 · 修改")
        screen.click("每周目标 5 次 · 修改")
        screen.waitFor("3 次")
        screen.click("3 次")
        screen.click("保存")
        screen.waitFor("每周目标 3 次 · 修改")
        // Reading streak from the repository checks that the goal was stored, not only shown.
        assertEquals(3, runBlocking { coachingRepository.streak() }.weeklyGoal)
    }

    @Test
    fun theLeaderboardRanksThisWeeksPractices() {
        // 08:00 UTC on today's local date, as an ISO-8601 timestamp.
        val today = "${LocalDate.now()}T08:00:00Z"
        // Only createdAt is written for each of the two attempts.
        StandIn.set("coachingAttempts/att-1", """{"createdAt":"$today"}""")
        StandIn.set("coachingAttempts/att-3", """{"createdAt":"$today"}""")
        screen.waitFor("高分排行 →")
        screen.click("高分排行 →")
        screen.waitFor("李顾问")
        screen.waitFor("92 分 · 3 星 · 1 次")
        screen.waitFor("王店长（我）")
        screen.waitFor("78 分 · 2 星 · 1 次")
    }
}
