package com.cyterio.inspectionkit.ai

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.cyterio.inspectionkit.activity.ChatConversationActivity
import com.cyterio.inspectionkit.composeUI.screen.MessageCenterHubScreen
import com.cyterio.inspectionkit.erp.StandIn
import com.cyterio.inspectionkit.messages.tapComposeText
import com.cyterio.inspectionkit.orders.clickComposeText
import com.cyterio.inspectionkit.ui.nextStarted
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A chat thread's "AI 回复" action asks the AI (backend stand-in) and sends its answer into the thread. */
@RunWith(RobolectricTestRunner::class)
class ChatAiReplyTest {
    @After
    fun close() {
        forgetTokenRefreshes()
        StandIn.reset()
    }

    @Test
    fun answerIsAskedAndSentIntoTheThread() {
        StandIn.reset()
        // A store without voice input, so the sheet's composer is a plain text box.
        val features = listOf("order-reception", "chat", "chat-bot", "ai-assistant").joinToString(",") { """{"feature": "$it"}""" }
        StandIn.set("stores/1", """{"entitlements": [$features]}""")
        signInSeededManager()
        val hub = ComposeProbe.show { MessageCenterHubScreen(currentUser = null, pendingThread = null, onConsumePendingThread = {}) }
        val root = hub.activity().window.decorView
        hub.waitUntil(what = "the chat tab") { clickComposeText(root, "聊天") }
        hub.waitFor("李顾问")
        check(tapComposeText(root, "李顾问"))
        val chat = ComposeProbe(Robolectric.buildActivity(ChatConversationActivity::class.java, nextStarted()).setup().get())
        chat.waitFor("沪A12345 今天能交车吗？")

        // The composer's unlabelled plus button, bottom right, opens the action panel.
        val plus = chat.nodes().filter {
            it.config.getOrNull(SemanticsActions.OnClick) != null && it.config.getOrNull(SemanticsProperties.Text) == null &&
                it.config.getOrNull(SemanticsProperties.ContentDescription) == null
        }.maxBy { it.boundsInRoot.right + it.boundsInRoot.bottom }
        plus.config[SemanticsActions.OnClick].action!!.invoke()
        chat.idle()
        chat.waitFor("AI 回复")
        // The panel's items are an unlabelled button above their label.
        val label = chat.find("AI 回复")!!.boundsInRoot
        val aiReply = chat.nodes().filter {
            it.config.getOrNull(SemanticsActions.OnClick) != null && it.boundsInRoot.bottom <= label.top + 1 &&
                kotlin.math.abs(it.boundsInRoot.center.x - label.center.x) < 2
        }.maxBy { it.boundsInRoot.bottom }
        aiReply.config[SemanticsActions.OnClick].action!!.invoke()
        chat.idle()
        chat.waitFor("向我提任何你想发送到对话的问题")
        // The sheet is the topmost window: its text box is the last one.
        val field = chat.nodes().last { it.config.getOrNull(SemanticsActions.SetText) != null }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("车主问什么时候能交车"))
        chat.idle()
        chat.click("发送")
        chat.waitFor("发送到对话")
        check(chat.hasContaining("收到你的问题：「车主问什么时候能交车」"))

        chat.click("发送到对话")
        chat.waitUntil(what = "the answer in the thread") { !chat.has("发送到对话") && chat.hasContaining("收到你的问题：「车主问什么时候能交车」") }
        chat.close()
        hub.close()
    }
}
