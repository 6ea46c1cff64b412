package com.cyterio.inspectionkit.apdm

import com.cyterio.inspectionkit.ai.forgetTokenRefreshes
import com.cyterio.inspectionkit.apdm.data.ApdmRepository
import com.cyterio.inspectionkit.activity.MainActivity
import com.cyterio.inspectionkit.erp.Screen
import com.cyterio.inspectionkit.erp.StandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController

/**
 * The campaign wizard as the app reaches it (see [openCampaignWizard]): the marketing AI chat's preview card opens it
 * on the draft the chat wrote.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class ApdmWizardTest {
    private lateinit var main: ActivityController<MainActivity>
    // The stand-in's third campaign: the seed holds two.
    private val campaignId = "apc_00000000000000000000000003"

    @Before
    fun draftFromTheChat() {
        main = openCampaignWizard()
    }

    @After
    fun close() {
        main.close()
        forgetTokenRefreshes()
    }

    private fun press(text: String) = main.press(text)

    private fun saveStep(version: Int) {
        press("保存这一步并继续")
        Screen.waitForText("草稿版本 $version · 当前修改已保存")
    }

    @Test
    fun campaignFromTheChatIsWrittenByAiPreviewedConfirmedAndStarted() {
        // A cleared name is saved as the kind's default title, which the AI's messages below quote.
        Screen.type(0, "")
        saveStep(2)
        press("全部可触达客户")
        saveStep(3)
        press("让 AI 起草 3–5 条候选文案")
        Screen.waitForText("采用这些候选并继续人工修改")
        press("采用这些候选并继续人工修改")
        saveStep(4)
        saveStep(5)
        press("获取当前已保存版本的实际预览")
        // Two of the store's three cars have an open order; the start time is still missing.
        Screen.waitForText("总人数 3 · 已知可触达 1 · 未确认可触达 0 · 已排除 2")
        Screen.waitForText("有未完成工单：2")
        Screen.waitForText("请填写开始时间。")
        Screen.waitForText("示例物流公司您好，示例汽服·城东店的「老客户唤回」开始了")
        press("我已核对最新实际消息、排除原因及容量警告")
        press("人工确认活动（不启动）")
        Screen.waitForText("此操作只确认活动，不会启动发送。")
        Screen.click("确定")
        Screen.waitForText("单独确认并启动活动")
        press("单独确认并启动活动")
        Screen.waitForText("确认开始按已确认的活动内容")
        Screen.click("确定")
        Screen.waitForText("活动已启动")
        assertEquals("reaching", runBlocking { ApdmRepository().campaign(campaignId) }.summary.status)
    }

    @Test
    fun aDraftChangedMeanwhileIsNotSaved() {
        // Someone else saved the draft after the wizard read it.
        StandIn.set("apdmCampaigns/$campaignId", """{"version": 7}""")
        press("保存这一步并继续")
        Screen.waitForText("操作未完成或权限／版本已变更。请重新读取草稿，再核对并保存。")
        assertEquals(7, runBlocking { ApdmRepository().campaign(campaignId) }.summary.version)
    }

    @Test
    fun aSavedDraftRefusesACountThatIsNotANumberAndStaysOutOfEnded() {
        saveStep(2)
        // The audience step's only field: the months since the last visit.
        Screen.type(0, "十个月")
        press("保存这一步并继续")
        Screen.waitForText("请核对字段、已发布来源和当前版本。")
        assertEquals(2, runBlocking { ApdmRepository().campaign(campaignId) }.summary.version)
        // The saved draft has neither run nor ended: back on the dashboard, 全部 → 已结束 leaves it out.
        val title = runBlocking { ApdmRepository().campaign(campaignId) }.summary.title
        repeat(2) { main.get().onBackPressedDispatcher.onBackPressed(); Screen.settle() }
        Screen.click("全部")
        Screen.click("已结束 1")
        Screen.waitForText("春节问候")
        assertFalse(Screen.shows(title))
    }
}
