package com.cyterio.inspectionkit.messages

import com.cyterio.inspectionkit.activity.ChatConversationActivity
import com.cyterio.inspectionkit.ai.ComposeProbe
import com.cyterio.inspectionkit.composeUI.screen.MessageCenterHubScreen
import com.cyterio.inspectionkit.erp.StandIn
import com.cyterio.inspectionkit.model.chat.ChatPayload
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

    /** Opens the private thread with 李顾问 from the message center's chat tab, then closes the hub. */
    private fun openPrivateThread(): ComposeProbe {
        val hub = ComposeProbe.show { MessageCenterHubScreen(currentUser = null, pendingThread = null, onConsumePendingThread = {}) }
        val root = hub.activity().window.decorView
        hub.waitUntil(what = "the chat tab") { clickComposeText(root, "聊天") }
        hub.waitFor("李顾问")
        check(tapComposeText(root, "李顾问"))
        val chat = ComposeProbe(Robolectric.buildActivity(ChatConversationActivity::class.java, nextStarted()).setup().get())
        chat.waitFor("沪A12345 今天能交车吗？")
        hub.close()
        return chat
    }

    /** Opens the actions under the message showing [text] (once its send is confirmed, the row keeps them). */
    private fun ComposeProbe.actionsOf(text: String, action: String) = waitUntil(what = "$action under $text") {
        if (!has(action)) click(text)
        has(action)
    }

    private fun storedTexts(): List<String?> = runBlocking {
        val repo = ChatRepository()
        repo.listMessages(repo.resolveRoom("room-p1").thread!!.threadId).items
            .filter { it.deletedAt == null }.map { (it.payload as? ChatPayload.Text)?.text }
    }

    /** A tap on the input bar opens the text box; the typed line is sent, edited in place, then deleted. */
    @Test
    fun typeSendEditAndDeleteATextMessage() {
        val chat = openPrivateThread()
        check(tapComposeText(chat.activity().window.decorView, "按住说话 · 点击打字"))
        chat.waitFor("输入消息")
        chat.type("输入消息", "明天上午来取车")
        chat.click("发送")
        chat.waitUntil(what = "the sent line stored") { "明天上午来取车" in storedTexts() }
        chat.waitFor("明天上午来取车")

        chat.actionsOf("明天上午来取车", "编辑")
        chat.click("编辑")
        chat.waitFor("编辑消息")
        chat.type("输入消息", "明天下午来取车")
        chat.click("发送")
        chat.waitUntil(what = "the edited line stored") { "明天下午来取车" in storedTexts() && "明天上午来取车" !in storedTexts() }
        chat.waitFor("明天下午来取车")

        chat.actionsOf("明天下午来取车", "删除")
        chat.click("删除")
        chat.waitFor("消息已删除")
        chat.waitUntil(what = "the deletion stored") { "明天下午来取车" !in storedTexts() }
        chat.close()
    }

    /** A message's actions react to it. */
    @Test
    fun reactToAMessage() {
        val chat = openPrivateThread()
        chat.actionsOf("沪A12345 今天能交车吗？", "👍")
        chat.click("👍")
        // shown once the stand-in answers the toggle as added
        chat.waitUntil(what = "the reaction shown") { chat.has("👍") && !chat.has("回复") }
        chat.close()
    }

    /** A line the peer sends reaches the open thread over the chat WebSocket. */
    @Test
    fun aPeersMessageArrivesLive() {
        val chat = openPrivateThread()
        chat.idle(500)
        signIn("13800000001", "advisor-pass")
        runBlocking { ChatRepository().sendPrivateText("车已经洗好了", roomId = "room-p1") }
        signIn()
        chat.waitFor("车已经洗好了")
        chat.close()
    }
}
