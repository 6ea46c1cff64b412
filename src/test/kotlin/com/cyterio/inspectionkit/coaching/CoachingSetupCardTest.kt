/*
 * Starts a practice from the coaching setup card of a saved AI chat. openChat reaches the card
 * through the workbench menu, the AI home and its history sheet, and stops once the start button
 * shows. One test starts the practice and checks the stored attempt's origin, case and difficulty.
 * The other first changes the setup's settled key on StandIn, then expects a refusal and no
 * attempt with origin "setup".
 */
package com.cyterio.inspectionkit.coaching

import com.cyterio.inspectionkit.activity.MainActivity
import com.cyterio.inspectionkit.ai.ComposeProbe
import com.cyterio.inspectionkit.ai.forgetTokenRefreshes
import com.cyterio.inspectionkit.ai.signInSeededManager
import com.cyterio.inspectionkit.coaching.ui.coachingRepository
import com.cyterio.inspectionkit.erp.StandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/** A practice started from the coaching setup card of an AI chat (the stand-in's saved session), reopened from the AI home's history. */
@RunWith(RobolectricTestRunner::class)
class CoachingSetupCardTest {
    private lateinit var screen: ComposeProbe

    @Before
    fun openChat() {
        // Frames only as the clock moves: the history sheet's popup asks for a frame on every frame.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        StandIn.reset()
        signInSeededManager()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup().visible()
        // The probe's close action tears the activity down, so close only has to close the probe.
        screen = ComposeProbe(controller.get()) { controller.pause().stop().destroy() }
        screen.waitFor("工作台菜单")
        screen.click("工作台菜单")
        screen.waitFor("知车AI")
        screen.click("知车AI")
        screen.waitFor("历史对话")
        screen.click("历史对话")
        screen.waitFor("练刹车片报价")
        screen.click("练刹车片报价")
        screen.waitFor("开始练习")
    }

    @After
    fun close() {
        screen.close()
        forgetTokenRefreshes()
        StandIn.reset()
    }

    @Test
    fun theSummaryCardStartsItsPracticeAndOpensIt() {
        screen.click("开始练习")
        screen.waitFor("网上同款刹车片便宜三百，你们能便宜点吗？")
        val started = runBlocking { coachingRepository.attempts(20) }.first()
        assertEquals(listOf("setup", "case-brake-price", 2), listOf(started.origin, started.caseId, started.difficulty))
    }

    @Test
    fun aSetupChangedSinceTheCardIsNotStarted() {
        // A new settled key makes the card out of date, so the start must be refused.
        StandIn.set("coachingSetups/setup-brake", """{"settledKey":"sk-2"}""")
        screen.click("开始练习")
        screen.waitFor("这之后练习内容又改过了，请从最新的总结开始。")
        // The check covers every stored attempt, so a start recorded before the refusal showed
        // would also fail it.
        assertTrue(runBlocking { coachingRepository.attempts(20) }.none { it.origin == "setup" })
    }
}
