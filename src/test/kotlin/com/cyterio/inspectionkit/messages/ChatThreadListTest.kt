package com.cyterio.inspectionkit.messages

import androidx.lifecycle.ViewModelProvider
import com.cyterio.inspectionkit.composeUI.screen.MessageCenterHubScreen
import com.cyterio.inspectionkit.erp.StandIn
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.RetrofitClient
import com.cyterio.inspectionkit.utils.ParamUtil
import com.cyterio.inspectionkit.utils.Sha256
import com.cyterio.inspectionkit.view_model.MessageCenterTab
import com.cyterio.inspectionkit.view_model.MessageCenterViewModel
import com.cyterio.inspectionkit.view_model.MessageThreadKind
import com.google.gson.JsonObject
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import com.cyterio.inspectionkit.network.chat.ChatRealtimeUpdate
import com.cyterio.inspectionkit.network.chat.ChatRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Needs the backend stand-in (stubs/backend/start.sh): the seeded chat rooms of seed-messages.json. */
@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class ChatThreadListTest {
    @Before
    fun login() {
        StandIn.reset()
        signIn()
    }

    @Test
    fun chatTabListsThreadsAndAColleaguesMessageArrivesLive() {
        val updates = mutableListOf<ChatRealtimeUpdate>()
        // Collects every realtime update from the start, so the test can wait below for the
        // socket's Authenticated event before the colleague writes. The collector is cancelled at
        // the end.
        val watcher = GlobalScope.launch { ChatRepository().realtimeUpdates.collect { updates += it } }
        val activity = show { MessageCenterHubScreen(currentUser = null, pendingThread = null, onConsumePendingThread = {}) }
        // Read from the activity's view model store, with the chat tab selected here in code
        // rather than tapped.
        val chat = ViewModelProvider(activity)[MessageCenterViewModel::class.java]
        chat.selectTab(MessageCenterTab.Chat)
        // At least two items are needed, because the test uses both the private thread and the
        // order group.
        waitFor { chat.uiState.value.chatItems.size >= 2 }
        val items = chat.uiState.value.chatItems
        val private = items.first { it.kind == MessageThreadKind.Private }
        assertEquals("李顾问", private.title)
        assertTrue(private.unreadCount >= 1)
        val group = items.first { it.kind == MessageThreadKind.InternalOrderGroup }
        assertEquals("[沪A12345] 内部交流群", group.title)
        // newest activity first
        assertTrue(items.indexOf(private) < items.indexOf(group))

        // The colleague writes in the private room: the socket event reloads the list.
        waitFor { updates.any { it is ChatRealtimeUpdate.Authenticated } }
        sendAs("13800000001", "advisor-pass", private.roomId, "车已洗好")
        // The same thread, found by its id, must gain exactly one unread: one seeded unread
        // becomes 2.
        waitFor { chat.uiState.value.chatItems.first { it.threadId == private.threadId }.unreadCount == private.unreadCount + 1 }
        val updated = chat.uiState.value.chatItems.first { it.threadId == private.threadId }
        assertEquals(private.unreadCount + 1, updated.unreadCount)
        assertEquals("车已洗好", updated.subtitle)
        activity.finish()
        watcher.cancel()
    }

    @Test
    fun pinnedChatThreadSortsFirstAndMutedOneLeavesTheBadge() {
        val viewModel = MessageCenterViewModel()
        viewModel.refresh()
        waitFor { viewModel.uiState.value.chatItems.size >= 2 }
        val group = viewModel.uiState.value.chatItems.first { it.kind == MessageThreadKind.InternalOrderGroup }
        val repository = ChatRepository()
        // Unread total before muting, which should afterwards drop by exactly the group's own
        // unread count.
        val unreadBefore = runBlocking { repository.unreadCounts() }.total

        runBlocking { repository.pinThread(group.threadId, true) }
        viewModel.refresh(false)
        // Once pinned, the group moves to the head of the list, ahead of the private thread that
        // the first test finds listed before it.
        waitFor { viewModel.uiState.value.chatItems.first().threadId == group.threadId }
        assertTrue(viewModel.uiState.value.chatItems.first().pinned)

        runBlocking { repository.muteThread(group.threadId, true) }
        viewModel.refresh(false)
        waitFor { viewModel.uiState.value.chatItems.first { it.threadId == group.threadId }.muted }
        // For example, a total of 3 with 1 unread in the group must drop to 2.
        assertEquals(unreadBefore - group.unreadCount, runBlocking { repository.unreadCounts() }.total)

        runBlocking {
            repository.pinThread(group.threadId, false)
            repository.muteThread(group.threadId, false)
        }
    }

    /** Another member signs in on another device and sends a text to [roomId]. */
    private fun sendAs(mobile: String, password: String, roomId: String, text: String) {
        val data = JsonObject().apply {
            addProperty("type", "password")
            addProperty("userName", mobile)
            // The password is sent as its SHA-256 hash.
            addProperty("password", Sha256.getSHA256(password))
        }
        val token = runBlocking {
            RetrofitClient.getInstance().create(ApiService::class.java).login(ParamUtil.get().addParam("data", data).getObject())
        }.response!!.token
        val body = JsonObject().apply {
            addProperty("roomId", roomId)
            add("payload", JsonObject().apply { addProperty("type", "text"); addProperty("text", text) })
        }
        // The POST runs on a thread of its own, and join() holds the test until the send has
        // returned.
        Thread {
            val conn = URL("https://api.example/api/chat/messages/private").openConnection() as HttpURLConnection
            conn.requestMethod = "POST"
            conn.doOutput = true
            // The token goes into Authorization as it is, with no scheme prefix.
            conn.setRequestProperty("Authorization", token)
            conn.setRequestProperty("Content-Type", "application/json")
            conn.outputStream.use { it.write(body.toString().toByteArray()) }
            // Any status other than 200 fails the test, with that status in the message.
            check(conn.responseCode == 200) { "send ${conn.responseCode}" }
        }.apply { start(); join() }
    }
}
