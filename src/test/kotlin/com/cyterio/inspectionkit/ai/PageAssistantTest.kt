/*
 * Drives AiChatViewModel and MainActivity against a page-scoped assistant. Each view-model test
 * opens a view model on an AiPageContext, polls uiState until the session has loaded, sends a
 * question and polls until the last message is Done. A second view model is then opened on the
 * same context to check what the backend kept. This shows that the session and its messages belong
 * to the page, not to one view model instance. signInSeededManager runs before each test and
 * forgetTokenRefreshes after it.
 */
package com.cyterio.inspectionkit.ai

import android.content.ClipboardManager
import android.os.Looper
import com.cyterio.inspectionkit.activity.MainActivity
import com.cyterio.inspectionkit.network.ai.AiAssistantRepository
import com.cyterio.inspectionkit.network.ai.AiPageContext
import com.cyterio.inspectionkit.view_model.AiChatMessageStatus
import com.cyterio.inspectionkit.view_model.AiChatRole
import com.cyterio.inspectionkit.view_model.AiChatViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import kotlinx.coroutines.runBlocking
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The page assistant against the backend stand-in: one session per page. */
@RunWith(RobolectricTestRunner::class)
class PageAssistantTest {
    /**
     * The order-detail context shared by the first test; opening it twice must give the same
     * session both times.
     */
    private val order = AiPageContext("order_detail", mapOf("orderNo" to "ORD-1001"))

    @Before
    fun signIn() = signInSeededManager()

    @After
    fun forgetRefreshes() = forgetTokenRefreshes()

    /**
     * Polls the condition for up to 20 seconds. Each round advances the main looper's clock by 100
     * ms, so posted work and delays run, then sleeps 20 ms so background threads can progress. On
     * timeout, check throws an IllegalStateException naming what was awaited.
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
     * The session id, history and suggestions all arrive asynchronously after setPageContext.
     * Asserting before all three settle would see an empty or partial state.
     */
    private fun AiChatViewModel.openOn(context: AiPageContext) {
        setPageContext(context)
        waitUntil("the page session") { uiState.value.sessionId != null && !uiState.value.isLoadingHistory && !uiState.value.isLoadingSuggestions }
    }

    @Test
    fun pageSessionAnswersAndKeepsItsHistoryAcrossVisits() {
        val vm = AiChatViewModel()
        vm.openOn(order)
        assertEquals(listOf("这辆车上次保养是什么时候？", "帮我把报告发给车主"), vm.uiState.value.suggestedQuestions)
        // Counts the messages before asking, so the later assertion can require exactly two more,
        // the question and its answer, whatever history the session already had.
        val before = vm.uiState.value.messages.size

        vm.sendMessage("这辆车上次保养是什么时候？")
        // Waits on the last message's status rather than on the message count, so the assertions
        // below read a finished answer.
        waitUntil("the answer") { vm.uiState.value.messages.lastOrNull()?.status == AiChatMessageStatus.Done }
        val answer = vm.uiState.value.messages.last()
        assertEquals(AiChatRole.Assistant, answer.role)
        assertTrue(answer.content.contains("这辆车上次保养是什么时候"))

        // Coming back to the same page finds the same session and its messages.
        val again = AiChatViewModel()
        again.openOn(order)
        // A fresh view model finding the same sessionId shows the session is looked up by page
        // context. The count of before + 2 confirms that both the question and the answer were
        // stored.
        assertEquals(vm.uiState.value.sessionId, again.uiState.value.sessionId)
        assertEquals(before + 2, again.uiState.value.messages.size)
        assertEquals(listOf(AiChatRole.User, AiChatRole.Assistant), again.uiState.value.messages.takeLast(2).map { it.role })
    }

    @Test
    fun clearingTheSessionEmptiesItAndOtherPagesGetTheGeneralSuggestions() {
        val vm = AiChatViewModel()
        vm.openOn(AiPageContext("home"))
        assertEquals(listOf("今天有哪些车还没交车？", "本周营收怎么样？"), vm.uiState.value.suggestedQuestions)
        vm.sendMessage("本周营收怎么样？")
        waitUntil("the answer") { vm.uiState.value.messages.lastOrNull()?.status == AiChatMessageStatus.Done }

        // clearSession is asynchronous. Waiting for isClearing to drop and for the messages to
        // empty keeps the next view model from reading history that is still being cleared.
        vm.clearSession()
        waitUntil("the clear") { !vm.uiState.value.isClearing && vm.uiState.value.messages.isEmpty() }
        val again = AiChatViewModel()
        again.openOn(AiPageContext("home"))
        // A fresh view model on home finding no messages shows the clear reached the backend, not
        // only this view model's state.
        assertTrue(again.uiState.value.messages.isEmpty())
    }

    /**
     * The main screen's floating AI button opens the assistant on its page: a suggested question
     * gets the stand-in's answer, which copies to the clipboard and takes a like that the stand-in keeps.
     */
    @Test
    fun floatingButtonOpensTheAssistantWhichAnswersOnThePage() {
        // setup() drives the activity through create, start and resume; visible() attaches its
        // window so the Compose content can be found.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup().visible()
        // The lambda given to ComposeProbe pauses, stops and destroys the activity, in that
        // lifecycle order.
        val screen = ComposeProbe(controller.get()) { controller.pause().stop().destroy() }
        screen.waitFor("AI助手")
        screen.click("AI助手")
        screen.waitFor("本周营收怎么样？")
        screen.click("本周营收怎么样？")
        val answer = "收到你的问题：「本周营收怎么样？」"
        // Waits for both the answer text and the 点赞 action, because the clicks below need the
        // answer's action row on screen.
        screen.waitUntil(what = "the answer") { screen.hasContaining(answer) && screen.has("点赞") }

        screen.click("复制")
        // primaryClip!! fails the test with a NullPointerException if copying put nothing on the
        // clipboard.
        val clip = controller.get().getSystemService(ClipboardManager::class.java).primaryClip!!
        assertTrue(clip.getItemAt(0).text.contains(answer))
        screen.click("点赞")
        val repository = AiAssistantRepository()
        // The main screen's assistant is expected to use the task_list context. A separate
        // repository reads that session so the reaction is checked where it is stored.
        val session = runBlocking { repository.getSessionForPage(pageContext = AiPageContext("task_list")) }
        // The like is sent asynchronously, so the repository is polled until the last message's
        // reaction reads up.
        screen.waitUntil(what = "the like kept") {
            runBlocking { repository.listSessionMessages(session.id) }.messages.last().reaction == "up"
        }
        screen.close()
    }
}
