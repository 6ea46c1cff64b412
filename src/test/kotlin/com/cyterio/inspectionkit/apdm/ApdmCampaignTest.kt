/*
 * Opens the detail of campaign apc_1 from the marketing dashboard on a tall 411 by 2400 dp screen,
 * then drives its header and tabs through Screen and ComposeProbe. Each action's effect is checked
 * by reading the backend again through ApdmRepository or ApdmReviewRepository, not only the UI.
 * Setup waits for the customers tab's first recipient, so every test starts on a loaded page.
 */
package com.cyterio.inspectionkit.apdm

import androidx.compose.ui.semantics.SemanticsProperties
import com.cyterio.inspectionkit.activity.MainActivity
import com.cyterio.inspectionkit.ai.ComposeProbe
import com.cyterio.inspectionkit.ai.forgetTokenRefreshes
import com.cyterio.inspectionkit.apdm.data.ApdmRepository
import com.cyterio.inspectionkit.apdm.data.ApdmReviewRepository
import com.cyterio.inspectionkit.erp.Screen
import com.cyterio.inspectionkit.erp.StandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController

/** A campaign's detail, opened from the marketing dashboard, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class ApdmCampaignTest {
    /**
     * Controller returned by openMarketingDashboard, kept so close() can tear the activity down
     * after each test.
     */
    private lateinit var main: ActivityController<MainActivity>

    @Before
    fun openCampaign() {
        main = openMarketingDashboard()
        Screen.waitForText("半年未到店召回")
        Screen.click("半年未到店召回")
        // The customers tab lists the campaign's recipients.
        Screen.waitForText("李女士 · 本田 雅阁")
    }

    @After
    fun close() {
        main.close()
        forgetTokenRefreshes()
    }

    @Test
    fun campaignIsPausedResumedAndStoppedFromItsHeader() {
        // Reads the campaign's status straight from the backend, so the waits below see the change
        // itself rather than the header's text.
        fun status() = runBlocking { ApdmRepository().campaign("apc_1") }.summary.status
        val header = ComposeProbe(main.get())
        header.click("暂停")
        Screen.waitFor("the campaign paused") { status() == "paused" }
        // 继续 replaces 暂停 only after the header has seen the paused state, so the test waits for it
        // before clicking.
        header.waitFor("继续")
        header.click("继续")
        Screen.waitFor("the campaign resumed") { status() == "reaching" }
        // The page reads the campaign again (its new version) before it offers pausing again.
        header.waitFor("暂停")
        header.click("停止")
        Screen.waitForText("停止活动？")
        Screen.click("确认停止")
        // Stopping goes through a confirmation dialog; the status changes only after 确认停止.
        Screen.waitFor("the campaign ended") { status() == "ended" }
    }

    @Test
    fun leadsAndAnalysisTabsShowWhatTheCampaignBrought() {
        Screen.click("线索")
        Screen.waitForText("周末到店保养")
        Screen.waitForText("陈先生 · 大众 帕萨特")
        Screen.click("分析")
        Screen.waitForText("版本 1：触达 117 · 回复 23 · 转化 4")
        Screen.waitForText("门店客户：312 位 · 转化 4")
        Screen.waitForText("预约到店 9")
    }

    @Test
    fun theAnalysisTabsAiSummaryIsWrittenFromTheCampaignsFunnel() {
        Screen.click("分析")
        Screen.click("生成总结")
        // The percentages follow the funnel: 117 of 312 reached is 37.5%, shown as 38%, and 23 of
        // 117 replied is about 19.7%, shown as 20%.
        Screen.waitForText("共 312 位客户，已触达 117 位（38%），回复 23 位（20%）。")
        Screen.waitForText("活动进行中，还有 90 位客户未回复，可跟进提醒。")
    }

    @Test
    fun customerReplyIsSentFromTheReviewsTab() {
        Screen.click("待审核")
        // The review opens once the draft's latest detail is read.
        Screen.waitFor("the reply ready to review") {
            // The button must exist and have no Disabled property in its semantics. While find
            // returns null, the comparison is false and the wait goes on.
            ComposeProbe(main.get()).find("发送")?.config?.contains(SemanticsProperties.Disabled) == false
        }
        Screen.click("发送")
        Screen.waitFor("the reply sent") {
            // Polls the draft itself until its status is sent.
            runBlocking { ApdmReviewRepository().draft("draft-1") }.draft.status == "sent"
        }
        // Read again, the campaign has no reply left to review.
        Screen.waitForText("没有待审核的回复")
    }

    @Test
    fun aCampaignChangedMeanwhileIsNotPaused() {
        // Someone else changed the campaign after the page read it.
        StandIn.set("apdmCampaigns/apc_1", """{"version": 9}""")
        ComposeProbe(main.get()).click("暂停")
        Screen.waitForText("活动可能刚刚变过，刷新后再试。")
        // The status is still reaching, so the refused pause changed nothing.
        assertEquals("reaching", runBlocking { ApdmRepository().campaign("apc_1") }.summary.status)
    }

    @Test
    fun customerWhoRepliedIsMarkedArrivedAfterConfirming() {
        Screen.click("已到店")
        Screen.waitForText("标记已到店？")
        Screen.click("确定")
        Screen.waitFor("the customer converted") {
            // Filtered by outreachState converted, the recipients must be exactly rcp-1.
            runBlocking { ApdmRepository().recipients("apc_1", 3, 20, outreachState = "converted") }.rows.map { it.id } == listOf("rcp-1")
        }
    }

    @Test
    fun undeliveredCustomerIsSentAgainAndADeclinedOneContactedAgain() {
        // Reads the campaign's recipients from the backend, optionally filtered by reachability.
        fun rows(reachability: String? = null) =
            runBlocking { ApdmRepository().recipients("apc_1", 3, 20, reachability = reachability) }.rows
        Screen.click("重试发送")
        Screen.waitForText("重新发送？")
        Screen.click("确定")
        // After the retry only rcp-2 is pending again.
        Screen.waitFor("the send queued again") { rows("pending").map { it.id } == listOf("rcp-2") }
        // The customer asked for no more messages; the store has their consent again (once the list has reloaded).
        Screen.waitForText("恢复联系")
        Screen.click("恢复联系")
        Screen.waitForText("恢复联系？")
        Screen.click("确定")
        // single throws unless exactly one row is rcp-3, and that row's doNotContact must now be
        // false.
        Screen.waitFor("the customer contactable") { rows().single { it.id == "rcp-3" }.doNotContact == false }
    }

    @Test
    fun contentTabShowsTheMessageAndOpensItsCoupon() {
        Screen.click("内容")
        Screen.waitForText("好久没见您的爱车了")
        Screen.click("活动优惠券")
        Screen.waitForText("包含 2 项权益")
        Screen.waitForText("进行中")
    }
}
