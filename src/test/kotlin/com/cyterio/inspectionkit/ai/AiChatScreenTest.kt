package com.cyterio.inspectionkit.ai

import com.cyterio.inspectionkit.activity.MainActivity
import com.cyterio.inspectionkit.network.ai.AiAssistantRepository
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/** The AI chat screen, opened from the AI home's prompt in the main screen. */
@RunWith(RobolectricTestRunner::class)
class AiChatScreenTest {
    private lateinit var screen: ComposeProbe

    @Before
    fun openAiHome() {
        // Frames only as the clock moves: the history sheet's popup asks for a frame on every frame.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        signInSeededManager()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup().visible()
        screen = ComposeProbe(controller.get()) { controller.pause().stop().destroy() }
        screen.waitFor("工作台菜单")
        screen.click("工作台菜单")
        screen.waitFor("知车AI")
        screen.click("知车AI")
        screen.waitFor("快速开始")
    }

    @After
    fun close() {
        screen.close()
        forgetTokenRefreshes()
    }

    @Test
    fun promptShowsTheStreamedAnswer() {
        screen.type("告诉知车 AI 您想做什么", "今天有哪些车还没交车")
        screen.click("发送")
        screen.waitFor("今天有哪些车还没交车")
        screen.waitUntil(what = "the streamed answer") { screen.hasContaining("收到你的问题：「今天有哪些车还没交车」") }
    }

    @Test
    fun sessionFromHistoryReopensWithItsMessages() {
        runBlocking { AiAssistantRepository().askStream("上周的保养提醒发出去了吗").collect() }
        screen.click("历史对话")
        screen.waitFor("上周的保养提醒发出去了吗")
        screen.click("上周的保养提醒发出去了吗")
        screen.waitUntil(what = "the saved answer") { screen.hasContaining("收到你的问题：「上周的保养提醒发出去了吗」") }
        screen.waitFor("有帮助")
    }
}
