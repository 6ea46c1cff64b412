package com.cyterio.inspectionkit.orders

import android.view.View
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.MainActivity
import com.cyterio.inspectionkit.activity.ServiceRecordActivity
import com.cyterio.inspectionkit.activity.TaskFinishActivity
import com.cyterio.inspectionkit.ai.ComposeProbe
import com.cyterio.inspectionkit.composeUI.comm.GlobalDialogManager
import com.cyterio.inspectionkit.composeUI.quotation.ui.QuotationComposeActivity
import com.cyterio.inspectionkit.dialog.TipsDialog
import com.cyterio.inspectionkit.erp.StandIn
import com.cyterio.inspectionkit.inspect.WeChatSdkRunner
import com.cyterio.inspectionkit.mainscreen.signInManager
import com.cyterio.inspectionkit.mainscreen.signOut
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.RetrofitClient
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Finishing a task: the detail hub's "完工交车" opens the finish screen, which lists what the
 * stand-in prepared for the task (its service subjects), and confirming finishes the task there.
 * Needs the stand-in.
 */
@RunWith(WeChatSdkRunner::class)
class TaskFinishTest {
    private val api by lazy { RetrofitClient.getInstance().create(ApiService::class.java) }

    private fun seededTask() = runBlocking {
        api.fetchTaskList(mapOf("licensePlateNo" to "沪B67890", "limit" to "1"))
    }.response!!.single()!!

    @Before
    fun setUp() {
        StandIn.reset()
        // The store runs its own delivery check, which the open main task has passed, as its pre-inspection; its
        // subjects (one dispatched, one not) and its tags are set as the app's order form sends them.
        StandIn.set("stores/1", """{"isIndependentDeliveryCheckEnabled": true}""")
        StandIn.set("orders/2", """{"isMainTask": true, "preInspectionStatus": 2, "deliveryCheckStatus": 2, "tags": "保养", "orderDetail": {"serviceSubjects":
            [{"type": "construction", "name": "更换机油机滤"}, {"type": "construction", "name": "更换空调滤芯"}, {"type": "inspection", "name": "全车检测"}]}}""")
        signInManager()
        loadStoreConfig()
        freshTaps()
    }

    @After
    fun tearDown() {
        freshTaps()
        signOut()
        StandIn.reset()
    }

    /** Opens the finish screen from the open task's hub, as "完工交车" does. */
    private fun openFinishScreen(): TaskFinishActivity {
        val hub = openTaskHub("O202505060002")
        hub.click("完工交车")
        return Robolectric.buildActivity(TaskFinishActivity::class.java, shadowOf(hub.activity()).nextStartedActivity)
            .setup().visible().get()
    }

    /** The quotation screen [from] started; closed by the caller, so no composition waits for a frame in the next test. */
    private fun openQuotation(from: android.app.Activity): ComposeProbe {
        val controller = Robolectric.buildActivity(QuotationComposeActivity::class.java, shadowOf(from).nextStartedActivity).setup().visible()
        return ComposeProbe(controller.get()) { controller.pause().stop().destroy() }
    }

    @Test
    fun confirmingTheFinishClosesTheTask() {
        // The plate's earlier visit, finished before this one began.
        StandIn.set("orders/3", """{"vin": "LFV2A21K8F3000002", "licensePlateNo": "沪B67890"}""")
        // The order's saved quotation (the seeded draft, moved onto it) is confirmed from the hub's 维修报价.
        StandIn.set("quotationForms/qf-1", """{"taskNo": "T202505060002"}""")
        val hub = openTaskHub("O202505060002")
        hub.click("维修报价")
        val quotation = openQuotation(hub.activity())
        quotation.waitFor("1.更换机油")
        quotation.click("确认报价")
        quotation.waitUntil(what = "the confirm dialog") { GlobalDialogManager.dialogData?.title == "确认报价" }
        GlobalDialogManager.dialogData!!.also { GlobalDialogManager.dismiss() }.onConfirm("")
        quotation.waitFor("维修结算单")
        quotation.close()
        assertEquals(2, seededTask().quotationStatus)
        val finish = openFinishScreen()
        val root = finish.window.decorView
        waitFor { composeTexts(root).contains("更换机油机滤") }
        assertTrue(composeTexts(root).toString(), composeTexts(root).contains("全车检测"))
        // The task's construction jobs are listed with the order's subjects, each once.
        assertTrue(composeTexts(root).toString(), composeTexts(root).containsAll(listOf("更换刹车片", "本次服务项目(4)")))
        assertEquals("确认交车", finish.findViewById<android.widget.TextView>(R.id.confirmBtn).text.toString())

        finish.findViewById<View>(R.id.confirmBtn).performClick()
        val alert = ShadowDialog.getLatestDialog() as TipsDialog
        alert.findViewById<View>(R.id.confirmBtn).performClick()
        waitFor { finish.isFinishing }
        assertTrue(finish.isFinishing)
        assertEquals("finished", seededTask().status)

        // 历史 → the visit: its card reads the stages the order went through, its record page reads it, with its tags.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        val home = main.window.decorView
        waitFor { "历史" in composeTexts(home) }
        assertTrue(clickComposeText(home, "历史"))
        waitFor { "沪B67890" in composeTexts(home) }
        val card = composeTexts(home).dropWhile { it != "沪B67890" }.dropWhile { it != "预检" }.take(8)
        assertEquals(listOf("预检", "已完成", "检测", "未开始", "施工", "未开始", "质检", "已完成"), card)
        assertTrue(clickComposeText(home, "沪B67890"))
        val record = Robolectric.buildActivity(ServiceRecordActivity::class.java, shadowOf(main).nextStartedActivity)
            .setup().visible().get()
        val page = record.window.decorView
        waitFor { "保养" in composeTexts(page) }
        assertTrue(composeTexts(page).toString(), "保养" in composeTexts(page))
        // Its 维修报价 lists the confirmed quotation and its settlement; a tap opens the settlement.
        assertTrue(composeTexts(page).toString(), composeTexts(page).containsAll(listOf("报价单", "结算单")))
        assertTrue(clickComposeText(page, "结算单"))
        val settlement = openQuotation(record)
        settlement.waitFor("全合成机油 4L")
        settlement.close()
        // The earlier visit opens its own record.
        assertTrue(clickComposeText(home, composeTexts(home).first { it.startsWith("比亚迪 汉") }))
        val first = Robolectric.buildActivity(ServiceRecordActivity::class.java, shadowOf(main).nextStartedActivity)
            .setup().visible().get().window.decorView
        waitFor { "O202505050003" in composeTexts(first) }
        assertTrue(composeTexts(first).toString(), "O202505050003" in composeTexts(first) && "O202505060002" !in composeTexts(first))
    }

    @Test
    fun anIssueLeftUnsolvedNeedsItsReasonWhereTheStoreAsksForIt() {
        StandIn.set("storeConfig", """{"requiresUnsolvedReasonForPendingIssue": true}""")
        loadStoreConfig()
        StandIn.set("orders/2", """{"pendingIssues": [{"issue": {"name": "左前轮胎磨损"}}]}""")
        val finish = openFinishScreen()
        val root = finish.window.decorView
        waitFor { composeTexts(root).contains("左前轮胎磨损") }

        finish.findViewById<View>(R.id.confirmBtn).performClick()
        val tips = ShadowDialog.getLatestDialog() as TipsDialog
        assertTrue(tips.isShowing)
        assertTrue(texts(tips.window!!.decorView).contains("请填写左前轮胎磨损的遗留原因"))
        assertFalse(finish.isFinishing)
        assertEquals("inprogress", seededTask().status)
    }

    private fun texts(v: View): List<String> = when (v) {
        is android.widget.TextView -> listOf(v.text.toString())
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
