package com.cyterio.inspectionkit.messages

import com.cyterio.inspectionkit.activity.ChatConversationActivity
import com.cyterio.inspectionkit.ai.ComposeProbe
import com.cyterio.inspectionkit.composeUI.screen.MessageCenterHubScreen
import com.cyterio.inspectionkit.erp.StandIn
import com.cyterio.inspectionkit.network.chat.ChatRepository
import com.cyterio.inspectionkit.orders.clickComposeText
import com.cyterio.inspectionkit.ui.nextStarted
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Needs the backend stand-in (stubs/backend): the seeded rooms of seed-messages.json. */
@RunWith(RobolectricTestRunner::class)
class ChatConversationTest {
    @Before
    fun login() {
        StandIn.reset()
        signIn()
    }

    /** The message center's chat tab opens the private thread with its messages. */
    @Test
    fun openAChatThreadFromTheMessageCenter() {
        val hub = ComposeProbe.show { MessageCenterHubScreen(currentUser = null, pendingThread = null, onConsumePendingThread = {}) }
        val root = hub.activity().window.decorView
        hub.waitUntil(what = "the chat tab") { clickComposeText(root, "聊天") }
        hub.waitFor("李顾问")
        check(tapComposeText(root, "李顾问"))

        val chat = ComposeProbe(Robolectric.buildActivity(ChatConversationActivity::class.java, nextStarted()).setup().get())
        chat.waitFor("沪A12345 今天能交车吗？")
        assertTrue(chat.has("更多"))
        chat.close()
        hub.close()
    }

    /** The group's chat detail invites a colleague who is not yet a member; the room then lists them. */
    @Test
    fun inviteAColleagueIntoTheGroupChat() {
        val hub = ComposeProbe.show { MessageCenterHubScreen(currentUser = null, pendingThread = null, onConsumePendingThread = {}) }
        val root = hub.activity().window.decorView
        hub.waitUntil(what = "the chat tab") { clickComposeText(root, "聊天") }
        hub.waitFor("[沪A12345] 内部交流群")
        check(tapComposeText(root, "[沪A12345] 内部交流群"))

        val chat = ComposeProbe(Robolectric.buildActivity(ChatConversationActivity::class.java, nextStarted()).setup().get())
        chat.waitFor("更多")
        chat.click("更多")
        chat.waitFor("邀请成员")
        chat.click("邀请成员")
        chat.waitFor("赵技师")
        chat.click("赵技师")
        chat.click("完成")

        chat.waitUntil(what = "the invited member in the room") { "1004" in runBlocking { ChatRepository().getRoom("room-g1") }.members.map { it.platformUserId } }
        chat.waitUntil(what = "the detail listing the new member") { !chat.has("完成") && chat.has("赵技师") }
        chat.close()
        hub.close()
    }
}
