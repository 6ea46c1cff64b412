package com.cyterio.inspectionkit.coaching

import com.cyterio.inspectionkit.ai.ComposeProbe
import com.cyterio.inspectionkit.ai.RecordingNavigator
import com.cyterio.inspectionkit.ai.forgetTokenRefreshes
import com.cyterio.inspectionkit.ai.signInSeededManager
import com.cyterio.inspectionkit.composeUI.screen.AiCoachingTab
import com.cyterio.inspectionkit.composeUI.zhicheai.AiChatStarts
import com.cyterio.inspectionkit.composeUI.zhicheai.AiChatTap
import com.cyterio.inspectionkit.erp.StandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The coaching tab of the AI edition, opened on its home, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class CoachingHomeTest {
    private val navigator = RecordingNavigator()
    private lateinit var screen: ComposeProbe

    @Before
    fun openTab() {
        StandIn.reset()
        signInSeededManager()
        screen = ComposeProbe.show { AiCoachingTab(navigator, "王店长") {} }
        screen.waitFor("客户嫌刹车片贵")
    }

    @After
    fun close() {
        screen.close()
        forgetTokenRefreshes()
    }

    @Test
    fun homeShowsStreakWeeklyGoalSuggestionsAndCollections() {
        screen.waitFor("连续练习 3 天")
        screen.waitFor("本周 0/5 次")
        screen.waitFor("共 4 个场景")
        screen.waitFor("保养时推荐换轮胎")
    }

    @Test
    fun aSuggestionStartsItsPracticeSetupInTheAiChat() {
        screen.click("客户嫌刹车片贵")
        val start = AiChatStarts.take(navigator.visits.single().substringAfter("request="))!!
        assertEquals("我想练「客户嫌刹车片贵」", start.message!!.text)
        assertEquals(AiChatTap.CoachingCase("case-brake-price"), start.message!!.tap)
    }
}
