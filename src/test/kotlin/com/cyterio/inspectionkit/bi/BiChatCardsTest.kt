package com.cyterio.inspectionkit.bi

import com.cyterio.inspectionkit.activity.MainActivity
import com.cyterio.inspectionkit.ai.ComposeProbe
import com.cyterio.inspectionkit.ai.forgetTokenRefreshes
import com.cyterio.inspectionkit.ai.signInSeededManager
import com.cyterio.inspectionkit.erp.StandIn
import com.cyterio.inspectionkit.network.ai.AiAssistantRepository
import com.cyterio.inspectionkit.network.ai.AiAssistantStreamEvent
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/** The BI answer cards of the AI chat, opened from the AI home's history as the app does. */
@RunWith(RobolectricTestRunner::class)
class BiChatCardsTest {
    private lateinit var screen: ComposeProbe

    @After
    fun close() {
        screen.close()
        forgetTokenRefreshes()
    }

    @Test
    fun aDatasetPickedOnTheAnswersChoiceCardGoesBackToTheAssistant() {
        StandIn.reset()
        signInSeededManager()
        val ai = AiAssistantRepository()
        val sessionId = runBlocking { ai.askStream("配件用量怎么样").filterIsInstance<AiAssistantStreamEvent.Session>().toList() }.first().sessionId
        // The assistant's answer offers the member's upload (the stand-in has no model to choose it).
        val answer = runBlocking { ai.listSessionMessages(sessionId) }.messages.last()
        StandIn.set("aiMessages/${answer.id}", JsonObject().apply {
            addProperty("content", "有一份数据对得上：\n```bi_dataset_choice\n{\"datasetIds\":[\"$OWN_DATASET\"]}\n```\n")
        }.toString())
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup().visible()
        screen = ComposeProbe(controller.get()) { controller.pause().stop().destroy() }
        screen.waitFor("工作台菜单")
        screen.click("工作台菜单")
        screen.waitFor("知车AI")
        screen.click("知车AI")
        screen.waitFor("历史对话")
        screen.click("历史对话")
        screen.waitFor("配件用量怎么样")
        screen.click("配件用量怎么样")
        screen.waitFor("选择数据")
        screen.waitFor("配件采购表")
        screen.click("配件采购表")
        screen.waitFor("已选择「配件采购表」")
        screen.waitUntil(what = "the pick sent to the assistant") {
            runBlocking { ai.listSessionMessages(sessionId) }.messages.any { it.role == "user" && it.content == "用「配件采购表」这份数据" }
        }
    }
}
