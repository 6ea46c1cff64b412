/*
 * Gives the store a feature list without voice input, signs in and shows the AI home, then checks
 * that the prompt offers no dictation control.
 */
package com.cyterio.inspectionkit.ai

import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiScreen
import com.cyterio.inspectionkit.erp.StandIn
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A store without the voice-input entitlement: the AI home's prompt offers no dictation. */
@RunWith(RobolectricTestRunner::class)
class AiVoiceRefusedTest {
    @After
    fun close() {
        forgetTokenRefreshes()
        StandIn.reset()
    }

    @Test
    fun promptHasNoMicWithoutTheEntitlement() {
        StandIn.reset()
        val features = listOf("order-reception", "chat-bot", "apdm", "ai-assistant").joinToString(",") { """{"feature": "$it"}""" }
        StandIn.set("stores/1", """{"entitlements": [$features]}""")
        signInSeededManager()
        val screen = ComposeProbe.show { PrilevioAiScreen(RecordingNavigator(), "王店长") }
        // Waits for the quick-start section and the upload control first, so the missing mic is
        // checked on a loaded prompt and not on a screen that is still empty.
        screen.waitFor("快速开始")
        screen.waitFor("上传文件")
        assertFalse(screen.has("语音输入"))
        screen.close()
    }
}
