package com.cyterio.inspectionkit.apdm

import androidx.compose.ui.semantics.SemanticsProperties
import com.cyterio.inspectionkit.ai.ComposeProbe
import com.cyterio.inspectionkit.ai.forgetTokenRefreshes
import com.cyterio.inspectionkit.ai.signInSeededManager
import com.cyterio.inspectionkit.apdm.data.ApdmRepository
import com.cyterio.inspectionkit.apdm.ui.wizard.ApdmCampaignWizardScreen
import com.cyterio.inspectionkit.composeUI.comm.GlobalDialogHost
import com.cyterio.inspectionkit.erp.Screen
import com.cyterio.inspectionkit.erp.StandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The campaign wizard against the stand-in. The app opens it from the AI chat's campaign preview card
 * (PrilevioAiNavigator.openApdmCampaignWizard; that card is still held by the AI part, and the dashboard's
 * 新建活动 opens the AI chat), so it is shown here as apdmGraph shows its route, with the app's dialog host.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class ApdmWizardTest {
    private lateinit var probe: ComposeProbe

    @Before
    fun createDraft() {
        StandIn.reset()
        Screen.reset()
        signInSeededManager()
        probe = ComposeProbe.show {
            ApdmCampaignWizardScreen(campaignId = null, onBack = {}, onImport = {})
            GlobalDialogHost()
        }
        // The fields open once the coupon and import catalogs are read.
        Screen.waitFor("the wizard ready") { probe.find("创建草稿")?.config?.contains(SemanticsProperties.Disabled) == false }
        Screen.type(0, "老客户回店礼")
        press("创建草稿")
        Screen.waitForText("草稿版本 1")
    }

    @After
    fun close() {
        probe.close()
        forgetTokenRefreshes()
    }

    /** Presses [text] once it is enabled: the wizard takes no input while an operation (such as its catalog load) runs. */
    private fun press(text: String) {
        Screen.waitFor("\"$text\" enabled") { probe.find(text)?.config?.contains(SemanticsProperties.Disabled) == false }
        Screen.click(text)
    }

    private fun saveStep(version: Int) {
        press("保存这一步并继续")
        Screen.waitForText("草稿版本 $version · 当前修改已保存")
    }

    @Test
    fun newCampaignIsWrittenByAiPreviewedConfirmedAndStarted() {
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
        assertTrue(Screen.shows("有未完成工单：2"))
        assertTrue(Screen.shows("请填写开始时间。"))
        assertTrue(Screen.shows("示例物流公司您好，示例汽服·城东店的「老客户回店礼」开始了"))
        press("我已核对最新实际消息、排除原因及容量警告")
        press("人工确认活动（不启动）")
        Screen.waitForText("此操作只确认活动，不会启动发送。")
        Screen.click("确定")
        Screen.waitForText("单独确认并启动活动")
        press("单独确认并启动活动")
        Screen.waitForText("确认开始按已确认的活动内容")
        Screen.click("确定")
        Screen.waitForText("活动已启动")
        assertEquals("reaching", runBlocking { ApdmRepository().campaign("apc_3") }.summary.status)
    }

    @Test
    fun aDraftChangedMeanwhileIsNotSaved() {
        // Someone else saved the draft after the wizard read it.
        StandIn.set("apdmCampaigns/apc_3", """{"version": 7}""")
        press("保存这一步并继续")
        Screen.waitForText("操作未完成或权限／版本已变更。请重新读取草稿，再核对并保存。")
        assertEquals(7, runBlocking { ApdmRepository().campaign("apc_3") }.summary.version)
    }

    @Test
    fun aCountThatIsNotANumberIsNotSaved() {
        saveStep(2)
        // The audience step's only field: the months since the last visit.
        Screen.type(0, "十个月")
        press("保存这一步并继续")
        Screen.waitForText("请核对字段、已发布来源和当前版本。")
        assertEquals(2, runBlocking { ApdmRepository().campaign("apc_3") }.summary.version)
    }
}
