package com.cyterio.inspectionkit.coaching

import androidx.compose.runtime.CompositionLocalProvider
import com.cyterio.inspectionkit.ai.ComposeProbe
import com.cyterio.inspectionkit.ai.RecordingNavigator
import com.cyterio.inspectionkit.ai.forgetTokenRefreshes
import com.cyterio.inspectionkit.ai.signInSeededManager
import com.cyterio.inspectionkit.coaching.ui.coachingRepository
import com.cyterio.inspectionkit.composeUI.zhicheai.AiChatScreen
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.LocalPrilevioAiNavigator
import com.cyterio.inspectionkit.erp.StandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A practice started from the coaching setup card of an AI chat answer (the stand-in's saved session). */
@RunWith(RobolectricTestRunner::class)
class CoachingSetupCardTest {
    private val navigator = RecordingNavigator()
    private lateinit var screen: ComposeProbe

    @Before
    fun openChat() {
        StandIn.reset()
        signInSeededManager()
        // as the main screen does, the navigator is the composition's too
        screen = ComposeProbe.show {
            CompositionLocalProvider(LocalPrilevioAiNavigator provides navigator) { AiChatScreen(navigator, "ai-coaching-setup", null, null) }
        }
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
        screen.waitUntil(what = "the practice") { navigator.visits.isNotEmpty() }
        assertEquals(listOf("coaching"), navigator.visits)
        val started = runBlocking { coachingRepository.attempts(20) }.first()
        assertEquals(listOf("setup", "ready", 2), listOf(started.origin, started.status, started.difficulty))
        screen.waitFor("继续练习")
    }

    @Test
    fun aSetupChangedSinceTheCardIsNotStarted() {
        StandIn.set("coachingSetups/setup-brake", """{"settledKey":"sk-2"}""")
        screen.click("开始练习")
        screen.waitFor("这之后练习内容又改过了，请从最新的总结开始。")
        assertEquals(emptyList<String>(), navigator.visits)
    }
}
