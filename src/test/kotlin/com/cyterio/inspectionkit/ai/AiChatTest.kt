/*
 * Drives AiChatViewModel directly, without any UI, against the test backend, whose ask endpoint
 * streams server-sent events. newChat places a first message in AiChatStarts under a request id
 * and starts the view model with that id. It then polls until the last assistant message is Done
 * and the conversation is no longer busy. Polling advances the main looper and also sleeps in real
 * time, so both main-thread work and network threads can progress. The tests check that a new
 * session reopens from history with the same messages, that repeating a reaction clears it on the
 * server, that stop and retry work, that blank input is refused and that attachment ids come back
 * with history.
 */
package com.cyterio.inspectionkit.ai

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import com.cyterio.inspectionkit.apdm.data.AiAttachmentInfoDto
import com.cyterio.inspectionkit.apdm.data.ApdmImportRepository
import com.cyterio.inspectionkit.composeUI.zhicheai.AiChatFirstMessage
import com.cyterio.inspectionkit.composeUI.zhicheai.AiChatMessage
import com.cyterio.inspectionkit.composeUI.zhicheai.AiChatOpenTarget
import com.cyterio.inspectionkit.composeUI.zhicheai.AiChatReaction
import com.cyterio.inspectionkit.composeUI.zhicheai.AiChatReplyStatus
import com.cyterio.inspectionkit.composeUI.zhicheai.AiChatStarts
import com.cyterio.inspectionkit.composeUI.zhicheai.AiChatViewModel
import com.cyterio.inspectionkit.network.ai.AiAssistantRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The AI chat's conversation against the backend stand-in, whose /api/ai/ask streams SSE. */
@RunWith(RobolectricTestRunner::class)
class AiChatTest {
    @Before
    fun signIn() = signInSeededManager()

    @After
    fun forgetRefreshes() = forgetTokenRefreshes()

    /**
     * Each round moves the main looper clock 100 ms and sleeps 20 ms of real time. The 20 s
     * deadline is wall-clock time, so a stream that never finishes fails with the named wait
     * instead of hanging.
     */
    private fun waitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /**
     * Null while the message list is empty or ends with something other than an assistant message,
     * such as the user's own message.
     */
    private fun AiChatViewModel.reply() = conversation.state.value.messages.lastOrNull() as? AiChatMessage.Assistant

    private fun newChat(question: String, attachments: List<AiAttachmentInfoDto> = emptyList()): AiChatViewModel {
        // This key must match the requestId given to start below. A question used twice would
        // reuse the same key.
        AiChatStarts.put("req-$question", AiChatOpenTarget.New(tool = null, message = AiChatFirstMessage(question, attachments)))
        val vm = AiChatViewModel(SavedStateHandle())
        vm.start(sessionId = null, bundleId = null, requestId = "req-$question")
        // Both checks are needed: status Done marks the streamed reply complete, and busy false
        // marks the conversation ready for another send.
        waitUntil("the streamed reply") { vm.reply()?.status == AiChatReplyStatus.Done && !vm.conversation.state.value.busy }
        return vm
    }

    @Test
    fun firstMessageStreamsAReplyIntoANewSessionThatReopensFromHistory() {
        val vm = newChat("本周哪些车该保养")
        val state = vm.conversation.state.value
        val (user, reply) = state.messages
        assertEquals("本周哪些车该保养", (user as AiChatMessage.User).content)
        assertTrue(reply is AiChatMessage.Assistant && "本周哪些车该保养" in reply.content && reply.id != null)
        // JUnit's assertNotNull returns nothing, so the id is read again with !!. The assert still
        // gives the clearer failure message.
        val sessionId = assertNotNull(state.sessionId).let { state.sessionId!! }

        val reopened = AiChatViewModel(SavedStateHandle())
        reopened.start(sessionId = sessionId, bundleId = null, requestId = null)
        // Waiting for exactly two messages and for loading to end makes sure history has arrived
        // before it is compared.
        waitUntil("history") { reopened.conversation.state.value.messages.size == 2 && !reopened.conversation.state.value.loading }
        val history = reopened.conversation.state.value.messages
        assertEquals(listOf("本周哪些车该保养", reply.let { (it as AiChatMessage.Assistant).content }),
            history.map { if (it is AiChatMessage.User) it.content else (it as AiChatMessage.Assistant).content })
        // A message loaded from history is marked not live.
        assertFalse((history[1] as AiChatMessage.Assistant).live)
    }

    @Test
    fun reactingTwiceWithTheSameReactionClearsIt() {
        val vm = newChat("今天营收多少")
        val reply = vm.reply()!!
        // Asks the server for the reaction on the session's last message each time it runs. The
        // check therefore sees the saved state, not the view model's copy.
        fun serverReaction() = runBlocking {
            AiAssistantRepository().listSessionMessages(vm.conversation.state.value.sessionId!!).messages.last().reaction
        }

        // react changes the local reply at once, as asserted next. The server copy changes later,
        // so it is polled.
        vm.conversation.react(reply.key, AiChatReaction.Up)
        assertEquals(AiChatReaction.Up, vm.reply()!!.reaction)
        waitUntil("reaction saved") { serverReaction() == "up" }

        // A second Up reaction toggles it off: it becomes null locally at once and null on the
        // server later.
        vm.conversation.react(reply.key, AiChatReaction.Up)
        assertNull(vm.reply()!!.reaction)
        waitUntil("reaction cleared") { serverReaction() == null }
    }

    @Test
    fun stoppedReplyCanBeRetriedAndEmptyMessagesAreRefused() {
        val vm = newChat("客户投诉怎么处理")
        // A message of only whitespace returns false and is not sent.
        assertFalse(vm.conversation.send("   ", emptyList()))

        assertTrue(vm.conversation.send("再说详细一点", emptyList()))
        // Stopping right after send, before the stream completes, leaves the reply Stopped and the
        // conversation no longer busy.
        vm.conversation.stop()
        assertEquals(AiChatReplyStatus.Stopped, vm.reply()!!.status)
        assertFalse(vm.conversation.state.value.busy)

        assertTrue(vm.conversation.retry())
        waitUntil("the retried reply") { vm.reply()?.status == AiChatReplyStatus.Done }
        // Four messages means the first question, its reply, the follow-up and its retried reply.
        // Retry therefore did not append another user message and reply pair.
        assertEquals(4, vm.conversation.state.value.messages.size)
    }

    @Test
    fun attachmentsSentWithAMessageComeBackWithItsHistory() {
        val file = java.io.File(RuntimeEnvironment.getApplication().cacheDir, "名单.csv").apply { writeText("车牌\n沪A12345\n") }
        val uploads = ApdmImportRepository()
        // The file is uploaded first, so the message carries the attachment id the server
        // assigned.
        val sent = runBlocking { uploads.uploadAttachment(file, "名单.csv", "text/csv") }
        val vm = newChat("看看这份名单", listOf(sent))

        val reopened = AiChatViewModel(SavedStateHandle())
        reopened.start(sessionId = vm.conversation.state.value.sessionId, bundleId = null, requestId = null)
        waitUntil("history") { reopened.conversation.state.value.messages.size == 2 && !reopened.conversation.state.value.loading }
        val asked = reopened.conversation.state.value.messages.first() as AiChatMessage.User
        // The user message in history holds only attachment ids. The file name is read back
        // separately through the upload repository.
        assertEquals(listOf(sent.id), asked.attachmentIds)
        assertEquals("名单.csv", runBlocking { uploads.attachment(sent.id) }.fileName)
    }
}
