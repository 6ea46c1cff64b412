/*
 * Drives one order's task detail hub from starting its group chat to sending a first line. The
 * results are checked through ChatRepository against the backend, not read off the screen. setUp
 * resets the StandIn data, signs the manager in, loads the store configuration and clears the tap
 * throttles, in that order, before the hub is opened. tearDown clears the throttles again and
 * signs out.
 */
package com.cyterio.inspectionkit.messages

import com.cyterio.inspectionkit.erp.StandIn
import com.cyterio.inspectionkit.inspect.WeChatSdkRunner
import com.cyterio.inspectionkit.mainscreen.signInManager
import com.cyterio.inspectionkit.mainscreen.signOut
import com.cyterio.inspectionkit.model.chat.ChatPayload
import com.cyterio.inspectionkit.network.chat.ChatRepository
import com.cyterio.inspectionkit.orders.freshTaps
import com.cyterio.inspectionkit.orders.loadStoreConfig
import com.cyterio.inspectionkit.orders.openTaskHub
import com.cyterio.inspectionkit.orders.windowViews
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/** The order's chat sheet in the task detail. Needs the stand-in: order O202505060002 has no room yet. */
@RunWith(WeChatSdkRunner::class)
class OrderChatTest {
    @Before
    fun setUp() {
        // Reset first so each run starts from the seeded data, which the room assertions below
        // depend on.
        StandIn.reset()
        signInManager()
        loadStoreConfig()
        freshTaps()
    }

    @After
    fun tearDown() {
        freshTaps()
        signOut()
    }

    /** 发起会话 offers the order's advisor and technician; 创建群聊 makes the order's group, whose conversation then takes a line. */
    @Test
    fun startTheOrdersGroupChatFromTheTaskDetail() {
        val hub = openTaskHub("O202505060002")
        hub.click("发起会话")
        hub.waitFor("创建群聊")
        hub.click("创建群聊")
        val repository = ChatRepository()
        // The room only exists once the request started by the tap has been answered, so this
        // polls for it; the lookup is repeated on the next line to take its id.
        hub.waitUntil(what = "the order's room") { runBlocking { repository.resolveOrderRoom("O202505060002") } != null }
        val roomId = runBlocking { repository.resolveOrderRoom("O202505060002") }!!
        // Members are compared as a set of platform user ids, so their order in the response does
        // not matter.
        assertEquals(setOf("1001", "1002", "1003"), runBlocking { repository.getRoom(roomId) }.members.map { it.platformUserId }.toSet())

        // The hint has no click action, so it is tapped with raw touch events, trying each window
        // until one shows it.
        hub.waitFor("按住说话 · 点击打字")
        check(windowViews().any { tapComposeText(it, "按住说话 · 点击打字") }) // the sheet has its own window
        hub.waitFor("输入消息")
        hub.type("输入消息", "车已进厂，开始检测")
        hub.click("发送")
        hub.waitUntil(what = "the line stored in the order's room") {
            // Reads the messages of the room's thread and matches only text payloads equal to the
            // typed line.
            runBlocking { repository.listMessages(repository.resolveRoom(roomId).thread!!.threadId) }.items
                .any { (it.payload as? ChatPayload.Text)?.text == "车已进厂，开始检测" }
        }
    }
}
