package com.cyterio.inspectionkit.messages

import com.cyterio.inspectionkit.activity.ChatConversationActivity
import com.cyterio.inspectionkit.activity.MainActivity
import com.cyterio.inspectionkit.ai.ComposeProbe
import com.cyterio.inspectionkit.ai.signInSeededManager
import com.cyterio.inspectionkit.composeUI.feed.repository.FeedRepository
import com.cyterio.inspectionkit.composeUI.feed.repository.LeadRepository
import com.cyterio.inspectionkit.composeUI.feed.repository.ReservationRepository
import com.cyterio.inspectionkit.composeUI.feed.model.LeadIntention
import com.cyterio.inspectionkit.erp.StandIn
import com.cyterio.inspectionkit.network.chat.ChatRepository
import com.cyterio.inspectionkit.ui.nextStarted
import com.cyterio.inspectionkit.view_model.MessageCenterUnreadStore
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import androidx.compose.ui.semantics.SemanticsProperties
import android.os.Looper
import java.time.Duration

/** The app's start (MainActivity) on the seeded manager's session, its screens read through [ComposeProbe]; the stand-in is reset after. */
internal abstract class MainScreenSession {
    lateinit var screen: ComposeProbe
    private val opened = mutableListOf<ActivityController<*>>()

    /** Drives [controller]'s activity; it is destroyed after the test. */
    fun probe(controller: ActivityController<*>) = ComposeProbe(controller.get() as android.app.Activity).also { opened += controller }

    @Before
    fun start() {
        StandIn.reset()
        signInSeededManager()
        MessageCenterUnreadStore.reset()
        screen = probe(Robolectric.buildActivity(MainActivity::class.java).setup().visible())
    }

    @After
    fun finish() {
        // Their last frames run on the main looper (ComposeProbe.close would lay the destroyed windows out).
        opened.reversed().forEach { it.pause().stop().destroy() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        StandIn.reset()
    }

    /** Opens the drawer's [destination] (线索, 预约...) or the bottom bar's 消息. */
    fun open(destination: String) {
        if (destination != "消息") screen.waitFor("工作台菜单").also { screen.click("工作台菜单") }
        screen.waitFor(destination)
        screen.click(destination)
        // What the start opened on its own is left behind: the tests read what their taps open.
        while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) Unit
    }
}

/** The message tab's notices (seed.json: an order thread, a store notice, an archived order thread; seed-messages.json: a maintenance reminder). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
internal class FeedCenterTest : MainScreenSession() {
    private val feed = FeedRepository()

    @Test
    fun aNoticeThreadIsMutedThenEveryNoticeRead() {
        open("消息")
        screen.waitFor("门店通知")
        screen.click("免打扰")
        screen.waitUntil(what = "one muted thread") { runBlocking { feed.listThreads() }.items.count { it.muted } == 1 }
        screen.waitFor("取消免打扰")

        screen.click("全部已读")
        screen.waitUntil(what = "no unread notice") { runBlocking { feed.unreadCounts() }.total == 0 }
        screen.waitUntil(what = "the badge cleared") { MessageCenterUnreadStore.state.value.feedUnread == 0 }
    }

    @Test
    fun anArchivedThreadOpensFromTheArchiveAndIsRestored() {
        open("消息")
        screen.waitFor("全部已读")
        screen.click("已归档")
        screen.waitFor("沪D13579")
        screen.click("沪D13579")
        screen.waitFor("‹ 沪D13579")
        screen.waitUntil(what = "the archived thread's notice") { screen.has("新建工单 · 孙女士") && !screen.has("取消归档") }
        screen.click("‹ 沪D13579")
        screen.waitFor("取消归档")
        screen.click("取消归档")
        screen.waitUntil(what = "the thread back in the list") { runBlocking { feed.listThreads() }.items.any { it.id == "thread-order-old" } }
    }

    @Test
    fun aMaintenanceReminderIsReadByHandAndOpensItsNewLead() {
        open("消息")
        screen.waitFor("保养提醒")
        screen.click("保养提醒")
        screen.waitFor("沪C33333 保养到期：更换空调滤芯")
        // Opening a reminder thread leaves it unread: it is read by hand.
        assertEquals(1, runBlocking { feed.unreadCounts() }.byConversation["thread-plan-1"])
        screen.click("标为已读")
        screen.waitUntil(what = "the reminder read") { runBlocking { feed.unreadCounts() }.byConversation["thread-plan-1"] == 0 }

        screen.waitFor("转为商机")
        screen.click("转为商机")
        val leadId = nextStarted().getStringExtra("ai_id")!!
        assertEquals("沪C33333", runBlocking { LeadRepository().getLead(leadId) }.lead.licensePlateNo)
    }
}

/** The drawer's 线索 and 预约 tabs: a row opens its detail page, whose steps reach the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
internal class LeadsTabTest : MainScreenSession() {
    private fun openFirstLead() {
        open("线索")
        screen.waitFor("沪A12345")
        screen.click("沪A12345")
        screen.waitFor("商机详情")
    }

    private fun lead() = runBlocking { LeadRepository().getLead("lead-1") }

    private fun enabled(text: String) = screen.find(text)?.config?.contains(SemanticsProperties.Disabled) == false

    /** Clicks [text] once the step before it is done (the lead's chips are disabled while a step is submitted). */
    private fun idleThenClick(text: String) {
        screen.waitUntil(what = "\"$text\" enabled") { enabled(text) }
        screen.click(text)
    }

    @Test
    fun aLeadOpensFromTheTabTakesAnIntentionLosesAnItemAndGetsAMessage() {
        openFirstLead()
        screen.waitFor("低")
        screen.click("低")
        screen.waitUntil(what = "the intention stored") { lead().lead.intention == LeadIntention.Low }
        val items = lead().items.count { it.isActive }
        idleThenClick("移除")
        screen.waitUntil(what = "an item removed") { lead().items.count { it.isActive } == items - 1 }
        // The send is ignored while the removal is still being submitted.
        screen.waitUntil(what = "the lead settled") { !screen.has("提交中…") && enabled("移除") }

        screen.type("给同事留言", "客户想周六上午来")
        screen.click("发送")
        screen.waitUntil(what = "the message stored") {
            runBlocking { LeadRepository().listLeadMessages("lead-1") }.any { it.body == "客户想周六上午来" }
        }
    }

    /** A follow-up that moves the visit: the lead is worked and its target date follows. */
    @Test
    fun aRescheduledFollowUpIsLoggedAndMovesTheTargetDate() {
        openFirstLead()
        screen.waitFor("记录跟进")
        screen.click("记录跟进")
        screen.waitFor("‹ 记录跟进")
        screen.click("改期")
        screen.type("跟进内容", "客户出差，改到下月")
        screen.type("改期到 (yyyy-MM-dd)", "2025-07-01")
        screen.click("提交")
        screen.waitUntil(what = "the follow-up stored") { lead().activities.any { it.notes == "客户出差，改到下月" } }
        assertEquals("2025-07-01", lead().lead.targetServiceDate)
        assertEquals("working", lead().lead.status)
        screen.waitUntil(what = "back on the lead") { screen.has("商机详情") && !screen.has("‹ 记录跟进") }
    }

    @Test
    fun aLeadIsBookedFromItsDetailAndOpensTheReservation() {
        openFirstLead()
        screen.waitFor("预约到店")
        screen.click("预约到店")
        // The form starts from the lead's target date and items.
        screen.waitFor("2025-06-10 09:00")
        screen.click("创建预约")
        screen.waitFor("‹ 预约详情")
        val reservationId = lead().lead.reservationId!!
        assertEquals("booked", lead().lead.status)
        assertEquals("2025-06-10 09:00", runBlocking { ReservationRepository().getReservation(reservationId) }.expectedArrivalAt)
    }

    /** The store's service advisors come from the store; the picked one takes the lead over. */
    @Test
    fun aLeadIsHandedToAnotherAdvisor() {
        openFirstLead()
        screen.waitFor("更换负责人")
        screen.click("更换负责人")
        screen.waitFor("李顾问")
        screen.click("李顾问")
        screen.waitUntil(what = "the new assignee stored") { lead().lead.assigneeName == "李顾问" }
        assertEquals(2, lead().lead.assigneeId)
        screen.waitFor("负责人 李顾问")
    }

    @Test
    fun aReservationOpensFromTheTabAndIsMarkedArrived() {
        open("预约")
        screen.waitFor("沪B67890")
        screen.click("沪B67890")
        // The list (whose stats also read 已到店) has left once the detail's steps show.
        screen.waitUntil(what = "the reservation's steps") { screen.has("处理") && !screen.has("新增预约") }
        screen.click("已到店")
        screen.waitUntil(what = "the arrival stored") { runBlocking { ReservationRepository().getReservation("rsv-1") }.status == "arrived" }
        screen.click("‹ 预约详情")
        screen.waitFor("新增预约")
    }
}

/** A colleague's profile from a group chat's members, and a private chat started from it. */
@RunWith(RobolectricTestRunner::class)
internal class ContactProfileTest : MainScreenSession() {
    @Test
    fun aMembersProfileStartsAPrivateChat() {
        open("消息")
        screen.waitFor("聊天")
        screen.click("聊天")
        screen.waitFor("[沪A12345] 内部交流群")
        check(tapComposeText(screen.activity().window.decorView, "[沪A12345] 内部交流群"))

        val chat = probe(Robolectric.buildActivity(ChatConversationActivity::class.java, nextStarted()).setup())
        chat.waitFor("更多")
        chat.click("更多")
        chat.waitFor("张技师")
        chat.click("张技师")
        chat.waitFor("个人资料")
        chat.click("发消息")

        val private = nextStarted()
        assertEquals(ChatConversationActivity::class.java.name, private.component?.className)
        val roomId = private.getStringExtra("room_id")!!
        assertTrue(runBlocking { ChatRepository().getRoom(roomId) }.members.any { it.platformUserId == "1003" })
    }
}
