/*
 * Gives the store every AI feature with a trial that ends two days from now. It checks that the AI
 * home shows the countdown and the credits left. StandIn is reset before and after the test, so
 * the canned store does not leak into other tests.
 */
package com.cyterio.inspectionkit.ai

import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiScreen
import com.cyterio.inspectionkit.erp.StandIn
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Duration
import java.time.Instant
import java.time.temporal.ChronoUnit

/** A store whose AI trial ends within days: the AI home counts the days down and shows the credits left. */
@RunWith(RobolectricTestRunner::class)
class AiHomeTrialTest {
    @After
    fun close() {
        forgetTokenRefreshes()
        StandIn.reset()
    }

    @Test
    fun nearTrialEndCountsDownBesideTheCreditsLeft() {
        StandIn.reset()
        // Truncating to whole seconds makes the ISO text of the instant carry no fraction. The
        // test expects a two-day countdown from it.
        val end = Instant.now().plus(Duration.ofDays(2)).truncatedTo(ChronoUnit.SECONDS)
        val trial = listOf("chat-bot", "apdm", "moment-poster", "poster-studio", "bi", "ai-assistant", "coaching", "voice-input")
            .joinToString(",") { """{"feature": "$it", "trialEndsAt": "$end"}""" }
        // order-reception is given no trial end; only the AI features carry one.
        StandIn.set("stores/1", """{"entitlements": [{"feature": "order-reception"}, $trial]}""")
        signInSeededManager()
        val screen = ComposeProbe.show { PrilevioAiScreen(RecordingNavigator(), "王店长") }
        screen.waitFor("2 天后到期")
        screen.waitFor("试用中 · 剩余积分：1,280.00")
        screen.close()
    }
}
