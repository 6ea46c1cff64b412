package com.cyterio.inspectionkit.messages

import android.Manifest
import android.media.MediaRecorder
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import java.time.Duration
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.cyterio.inspectionkit.activity.ChatConversationActivity
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia as PickedMedia
import java.io.File
import com.cyterio.inspectionkit.ai.ComposeProbe
import com.cyterio.inspectionkit.composeUI.screen.MessageCenterHubScreen
import com.cyterio.inspectionkit.erp.StandIn
import com.cyterio.inspectionkit.model.chat.ChatPayload
import com.cyterio.inspectionkit.network.chat.ChatRepository
import com.cyterio.inspectionkit.orders.clickComposeText
import com.cyterio.inspectionkit.orders.windowViews
import com.cyterio.inspectionkit.ui.nextStarted
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.Shadows.shadowOf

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
        chat.waitFor("更多")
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

    /** Opens the thread [title] from the message center's chat tab once it shows [line], then closes the hub. */
    private fun openThread(title: String = "李顾问", line: String = "沪A12345 今天能交车吗？"): ComposeProbe {
        val hub = ComposeProbe.show { MessageCenterHubScreen(currentUser = null, pendingThread = null, onConsumePendingThread = {}) }
        val root = hub.activity().window.decorView
        hub.waitUntil(what = "the chat tab") { clickComposeText(root, "聊天") }
        hub.waitFor(title)
        check(tapComposeText(root, title))
        // destroyed on close, so no frame it still asks for (a focused field's cursor) holds up the next test's compositions
        val controller = Robolectric.buildActivity(ChatConversationActivity::class.java, nextStarted()).setup()
        val chat = ComposeProbe(controller.get()) { controller.pause().stop().destroy() }
        chat.waitFor(line)
        hub.close()
        return chat
    }

    /** The app's chat socket (one per process, shared by its repositories) has been signed in at the stand-in. */
    private fun chatSocketSignedIn(): Boolean {
        val client = ChatRepository::class.java.getDeclaredField("sharedRealtimeClient").apply { isAccessible = true }.get(null)
        return client.javaClass.getDeclaredField("connectionState").apply { isAccessible = true }.get(client).toString() == "Authenticated"
    }

    /** Opens the actions under the message showing [text] (once its send is confirmed, the row keeps them). */
    private fun ComposeProbe.actionsOf(text: String, action: String) = waitUntil(what = "$action under $text") {
        if (!has(action)) click(text)
        has(action)
    }

    private fun storedPayloads(roomId: String = "room-p1"): List<ChatPayload?> = runBlocking {
        val repo = ChatRepository()
        repo.listMessages(repo.resolveRoom(roomId).thread!!.threadId).items.filter { it.deletedAt == null }.map { it.payload }
    }

    private fun storedTexts(): List<String?> = storedPayloads().map { (it as? ChatPayload.Text)?.text }

    /** Clickable nodes with no text or description of their own: the input bar's round buttons, the action panel's tiles. */
    private fun ComposeProbe.iconButtons() = nodes().filter { n ->
        n.config.getOrNull(SemanticsActions.OnClick) != null && n.config.getOrNull(SemanticsProperties.Text) == null &&
            n.config.getOrNull(SemanticsProperties.ContentDescription) == null
    }

    /** The input bar's round buttons, left to right: the mic (cancel while recording), then the plus (confirm while recording). */
    private fun ComposeProbe.barButtons(): List<SemanticsNode> {
        val buttons = iconButtons()
        val lowest = buttons.maxBy { it.boundsInWindow.bottom }.boundsInWindow
        return buttons.filter { it.boundsInWindow.center.y in lowest.top..lowest.bottom }.sortedBy { it.boundsInWindow.left }
    }

    /** The action panel's tile above the label [text]. */
    private fun ComposeProbe.tileOf(text: String): SemanticsNode {
        val label = checkNotNull(find(text)) { "no \"$text\" on screen" }.boundsInWindow
        return iconButtons().filter { it.boundsInWindow.bottom <= label.top + 1 && it.boundsInWindow.left < label.center.x && it.boundsInWindow.right > label.center.x }
            .maxBy { it.boundsInWindow.bottom }
    }

    private fun ComposeProbe.press(node: SemanticsNode) {
        checkNotNull(node.config.getOrNull(SemanticsActions.OnClick)?.action).invoke()
        idle()
    }

    /** A tap on the input bar opens the text box; the typed line is sent, edited in place, then deleted. */
    @Test
    fun typeSendEditAndDeleteATextMessage() {
        val chat = openThread()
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

    /** A customer group with no title of its own opens as 群聊 with its member count and senders' names; a line typed there goes to the group. */
    @Test
    fun sendInACustomerGroup() {
        val chat = openThread(title = "客户群聊", line = "张先生想约周六保养")
        chat.waitFor("群聊 (3)")
        chat.waitFor("李顾问")
        check(tapComposeText(chat.activity().window.decorView, "按住说话 · 点击打字"))
        chat.waitFor("输入消息")
        chat.type("输入消息", "周六上午九点可以")
        chat.click("发送")
        chat.waitUntil(what = "the line stored in the group") {
            storedPayloads("room-c1").any { it is ChatPayload.Text && it.text == "周六上午九点可以" }
        }
        chat.close()
    }

    /** An own message's read mark opens who has read it. */
    @Test
    fun seeWhoReadAMessage() {
        val chat = openThread()
        chat.click("1人已读")
        chat.waitFor("已读 (1)")
        chat.waitFor("李顾问")
        chat.close()
    }

    /** A message's actions react to it. */
    @Test
    fun reactToAMessage() {
        val chat = openThread()
        chat.actionsOf("沪A12345 今天能交车吗？", "👍")
        chat.click("👍")
        // shown once the stand-in answers the toggle as added
        chat.waitUntil(what = "the reaction shown") { chat.has("👍") && !chat.has("回复") }
        chat.close()
    }

    /** The mic records a voice message; its confirm uploads the clip and sends it as audio. */
    @Test
    @Config(shadows = [EncodingMediaRecorder::class])
    fun recordAndSendAVoiceMessage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val chat = openThread()
        chat.press(chat.barButtons().first())
        chat.waitFor("0:01") // the recording's elapsed time
        Thread.sleep(600)
        chat.press(chat.barButtons().last())
        chat.waitUntil(what = "the voice message stored") { storedPayloads().any { it is ChatPayload.Audio && it.durationMs >= 500 && it.url.isNotBlank() } }
        // the bubble shows "[语音]" until the thread reloads, then the server copy's "[语音] n\""
        chat.waitUntil(what = "the voice bubble") { chat.hasContaining("[语音]") }
        chat.close()
    }

    /** A photo picked through the action panel's 照片/视频 is uploaded and sent as an image. */
    @Test
    fun pickAndSendAPhoto() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO,
        )
        val chat = openThread()
        chat.press(chat.barButtons().last())
        chat.waitFor("照片/视频")
        chat.press(chat.tileOf("照片/视频"))
        assertEquals(PictureSelectorSupporterActivity::class.java.name, shadowOf(chat.activity()).nextStartedActivity.component?.className)
        // the picker's own screen stands in here: the photo picked there comes back to its listener
        val photo = File(chat.activity().cacheDir, "brake.jpg").apply { writeBytes(ByteArray(4096) { 7 }) }
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(
            arrayListOf(PickedMedia().apply { path = photo.path; realPath = photo.path; mimeType = "image/jpeg"; fileName = photo.name }),
        )
        chat.waitUntil(what = "the photo stored") { storedPayloads().any { it is ChatPayload.Media && it.kind == "image" && it.url.isNotBlank() } }
        chat.waitFor("[图片]")
        chat.close()
    }

    /** A finger's pull down from the node showing [text], on that node's window, far enough to refresh the list under it. */
    private fun ComposeProbe.pullDownFrom(text: String) {
        val at = checkNotNull(find(text)) { "no \"$text\" on screen" }.boundsInWindow.center
        fun shows(view: android.view.View): Boolean = when (view) {
            is androidx.compose.ui.platform.ViewRootForTest -> view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
                .any { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
            is android.view.ViewGroup -> (0 until view.childCount).any { shows(view.getChildAt(it)) }
            else -> false
        }
        val root = windowViews().last { shows(it) }
        val step = 15 * root.resources.displayMetrics.density
        val down = SystemClock.uptimeMillis()
        (0..21).forEach { i ->
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; 21 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            val event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at.x, at.y + step * minOf(i, 20), 0)
            root.dispatchTouchEvent(event)
            event.recycle()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        }
        idle()
    }

    /** The action panel's 工单 picker, pulled down, reloads and marks the in-view orders' reports the customer has viewed. */
    @Test
    fun aPullOnTheOrderPickerShowsViewedReports() {
        StandIn.set("orders/2", """{"inspectionStatus": 2, "reportViews": {"inspection": true}}""")
        val chat = openThread()
        chat.press(chat.barButtons().last())
        chat.waitFor("工单")
        chat.press(chat.tileOf("工单"))
        chat.waitFor("选择工单")
        chat.waitFor("沪B67890")
        chat.pullDownFrom("沪B67890")
        chat.waitFor("已查看")
        chat.close()
    }

    /** A line the peer sends reaches the open thread over the chat WebSocket. */
    @Test
    fun aPeersMessageArrivesLive() {
        val chat = openThread()
        // the stand-in sends live lines only to signed-in sockets
        chat.waitUntil(what = "the chat socket signed in") { chatSocketSignedIn() }
        signIn("13800000001", "advisor-pass")
        runBlocking { ChatRepository().sendPrivateText("车已经洗好了", roomId = "room-p1") }
        signIn()
        chat.waitFor("车已经洗好了")
        chat.close()
    }
}

/** The device's recorder: what Robolectric's does, and the stopped clip's file gets its encoded bytes. */
@Implements(MediaRecorder::class)
class EncodingMediaRecorder : ShadowMediaRecorder() {
    @Implementation
    override fun stop() {
        super.stop()
        File(outputPath).writeBytes(ByteArray(2048) { 1 })
    }
}
