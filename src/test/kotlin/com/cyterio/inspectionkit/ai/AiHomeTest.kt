package com.cyterio.inspectionkit.ai

import com.cyterio.inspectionkit.composeUI.zhicheai.AiChatStarts
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The AI home against the backend stand-in (stubs/backend/start.sh). */
@RunWith(RobolectricTestRunner::class)
class AiHomeTest {
    private val navigator = RecordingNavigator()
    private lateinit var screen: ComposeProbe

    @Before
    fun showHome() {
        signInSeededManager()
        screen = ComposeProbe.show { PrilevioAiScreen(navigator, "王店长") }
        // The home suggestions come from the stand-in.
        screen.waitFor("给半年没到店的客户发一张保养优惠券")
    }

    @After
    fun closeHome() = screen.close()

    @Test
    fun promptOpensANewChatWithTheFirstMessage() {
        screen.type("告诉知车 AI 您想做什么", "今天有哪些车还没交车")
        screen.click("发送")

        val visit = navigator.visits.single()
        assertTrue(visit, visit.startsWith("chat session=null bundle=null request="))
        val start = AiChatStarts.take(visit.substringAfter("request="))
        assertNotNull(start)
        assertEquals("今天有哪些车还没交车", start!!.message!!.text)
    }

    @Test
    fun upgradeRequestIsSentAndAcknowledged() {
        screen.click("立即咨询")
        screen.waitFor("已收到您的升级申请")
        screen.click("知道了")
        assertTrue(!screen.has("已收到您的升级申请"))
    }

    @Test
    fun suggestionStartsItsAgentsTool() {
        screen.click("给半年没到店的客户发一张保养优惠券")
        screen.click("今天有哪些车还没交车")

        val (apdm, plain) = navigator.visits.map { AiChatStarts.take(it.substringAfter("request="))!! }
        assertEquals("apdm", apdm.tool?.bundleId)
        assertEquals("给半年没到店的客户发一张保养优惠券", apdm.message!!.text)
        assertEquals(null, plain.tool)
    }
}
