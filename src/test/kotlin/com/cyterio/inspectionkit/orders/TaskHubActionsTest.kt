/*
 * Drives the task detail hub of order O202505060002 under Robolectric and checks each action by
 * what it leaves behind: a field read back over ApiService, a started activity, a shown dialog, a
 * value in AppCache or a file on disk. Each test first patches records with StandIn.set, then
 * opens the hub with openTaskHub. It taps nodes by their shown text and polls with waitUntil until
 * the backend or the screen agrees. storedTask rereads the task so that a change is confirmed
 * where it is stored, not only where it is shown.
 */
package com.cyterio.inspectionkit.orders

import android.content.Intent
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.AddTaskActivity
import com.cyterio.inspectionkit.activity.InspectionActivity
import com.cyterio.inspectionkit.activity.TaskDetailActivity
import com.cyterio.inspectionkit.ai.ComposeProbe
import com.cyterio.inspectionkit.dialog.LoadingDialog
import com.cyterio.inspectionkit.dialog.TaskInfoDialog
import com.cyterio.inspectionkit.dialog.TipsDialog
import com.cyterio.inspectionkit.erp.Screen
import com.cyterio.inspectionkit.erp.StandIn
import com.cyterio.inspectionkit.fragment.ChildOrderFragment
import com.cyterio.inspectionkit.inspect.WeChatSdkRunner
import com.cyterio.inspectionkit.mainscreen.signInManager
import com.cyterio.inspectionkit.mainscreen.signOut
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.model.ViewSummary
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.RetrofitClient
import com.cyterio.inspectionkit.network.ZCOkGo
import com.cyterio.inspectionkit.ui.texts
import com.cyterio.inspectionkit.view_model.AppCache
import com.lgh.uvccamera.utils.FileUtil
import com.lzy.okgo.model.Response
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The detail hub's other actions: reassigning the inspection's technician, updating a child
 * order, opening a main order's child-order form, sending the report by SMS, printing the intake form
 * and the order-info sheet. Needs the stand-in.
 */
@RunWith(WeChatSdkRunner::class)
class TaskHubActionsTest {

    @Before
    fun setUp() {
        // Frames only as the clock moves: the screens' loading indicators animate without end.
        Screen.reset()
        StandIn.reset()
        signInManager()
        // loadStoreConfig runs after the reset, so it loads the reset config; a test that patches
        // storeConfig has to call it again, as the hidden-VIN test does.
        loadStoreConfig()
        // freshTaps runs here and again in tearDown, so no tap state carries from one test into
        // the next.
        freshTaps()
    }

    @After
    fun tearDown() {
        freshTaps()
        signOut()
    }

    /**
     * Looks the task up by plate with limit 1. single() and the !! throw, rather than return, when
     * the response or its one entry is missing or more than one task comes back.
     */
    private fun storedTask(): TaskInfo = runBlocking {
        RetrofitClient.getInstance().create(ApiService::class.java)
            .fetchTaskList(mapOf("licensePlateNo" to "沪B67890", "limit" to "1"))
    }.response!!.single()!!

    @Test
    fun theInspectionIsReassignedToAnotherTechnician() {
        // The open task's inspection is under way with the technician.
        val flow = """{"id": "F1001", "taskNo": "T202505060002", "category": 2, "name": "全车检测", "status": "inprogress",
            "template": {"id": "TPL-full", "sceneType": "full", "name": "全车检测"}, "assignedTo": {"id": "3", "name": "张技师"}}"""
        // The same flow is stored under its own key and embedded in order 2, the order the hub
        // opens.
        StandIn.set("inspectionFlows/F1001", flow)
        StandIn.set("orders/2", """{"inspectionStatus": 1, "inspectionFlows": [$flow]}""")
        val hub = openTaskHub("O202505060002")
        hub.waitFor("全车检测")
        hub.click("全车检测")
        // The hub's intent is only recorded, not launched, so the test builds InspectionActivity
        // from the hub's next started intent and wraps it in its own probe.
        val inspection = ComposeProbe(Robolectric.buildActivity(InspectionActivity::class.java,
            shadowOf(hub.activity()).nextStartedActivity).setup().visible().get())
        inspection.waitFor("技师:张技师")
        inspection.click("技师:张技师")
        inspection.waitFor("王店长")
        inspection.click("王店长")
        inspection.waitFor("技师:王店长")
        // The label change alone does not prove a save; this polls the stored flow's assignee, and
        // single() requires the task to still hold exactly one flow.
        inspection.waitUntil(what = "the stored technician") { storedTask().inspectionFlows.single().assignedTo?.name == "王店长" }
    }

    @Test
    fun aChildOrderIsUpdatedFromItsHub() {
        // The open task is a child order with its service subject assigned.
        StandIn.set("orders/2", """{"tags": "维修", "orderDetail": {"serviceSubjects": [{"type": "construction",
            "subType": "construction", "name": "更换刹车片", "assignedTo": {"id": "3", "name": "张技师"}}]}}""")
        val hub = openTaskHub("O202505060002")
        // On this child order (no isMainTask), 更新工单 opens the update form inside the hub; in the
        // main-order test it starts AddTaskActivity instead.
        hub.click("更新工单")
        hub.waitFor("更新子订单")
        hub.type("刹车异响", "刹车异响，加做四轮定位")
        hub.click("更新子订单")
        // 订单信息 showing again marks the return to the hub; the remark is then polled from the
        // backend.
        hub.waitFor("订单信息")
        hub.waitUntil(what = "the stored remark") { storedTask().remark == "刹车异响，加做四轮定位" }
    }

    @Test
    fun aMainOrdersMoreMenuOpensTheChildOrderForm() {
        StandIn.set("orders/2", """{"isMainTask": true}""")
        val hub = openTaskHub("O202505060002")
        hub.click("更多")
        hub.waitFor("新建子订单")
        hub.click("新建子订单")
        // The child-order form is a fragment, so it is looked for among the nav host's child
        // fragments; the cast fails if the hub is not a TaskDetailActivity.
        val host = (hub.activity() as TaskDetailActivity).supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        hub.waitUntil(what = "the child-order form") { host.childFragmentManager.fragments.any { it is ChildOrderFragment } }
    }

    @Test
    fun aMainOrdersItemIsReassignedAndTheHubOpensWithTheNewTechnician() {
        StandIn.set("orders/2", """{"isMainTask": true, "tags": "维修", "orderDetail": {"serviceSubjects": [{"type": "construction",
            "name": "更换刹车片", "assignedTo": {"id": "3", "name": "张技师"}}]}}""")
        val hub = openTaskHub("O202505060002")
        hub.click("更新工单")
        val form = ComposeProbe(Robolectric.buildActivity(AddTaskActivity::class.java,
            shadowOf(hub.activity()).nextStartedActivity).setup().visible().get())
        form.click("张技师")
        form.click("赵技师")
        // The sheet titled 项目派工 must be gone before the next lookup, or the search could match the
        // sheet's nodes.
        form.waitUntil(what = "the member sheet closed") { !form.has("项目派工") }
        // The form's button (its title and the hub's button read the same); the seeded VIN fails the check digit, which
        // is confirmed.
        form.nodes().last { it.config.getOrNull(SemanticsProperties.Text).orEmpty().any { t -> t.text == "更新工单" }
            && it.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
        // Matching on type, showing state and message keeps any other TipsDialog from satisfying
        // the wait.
        form.waitUntil(what = "the VIN check") { (ShadowDialog.getLatestDialog() as? TipsDialog)?.isShowing == true
            && texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("请确认车架号是否正确！！") }
        (ShadowDialog.getLatestDialog() as TipsDialog).findViewById<View>(R.id.confirmBtn).performClick()
        var next: Intent? = null
        form.waitUntil(what = "the hub") {
            // nextStartedActivity removes each intent it returns, so the sequence drains the queue
            // and keeps the last intent. The elvis keeps an earlier find when a poll drains
            // nothing.
            next = generateSequence { shadowOf(form.activity()).nextStartedActivity }.lastOrNull() ?: next
            next?.component?.className == TaskDetailActivity::class.java.name
        }
        // The hub opens on the task the update answered, its item under the new technician.
        ComposeProbe(Robolectric.buildActivity(TaskDetailActivity::class.java, next).setup().visible().get()).waitFor("O202505060002")
        // AppCache holds the task the hub opened, so the new technician is read from the app's
        // cache; single() requires exactly one service subject.
        assertEquals("赵技师", AppCache.get().task?.orderDetail?.serviceSubjects.orEmpty().single()?.assignedTo?.name)
    }

    @Test
    fun theReportIsSentToTheCustomerBySms() {
        StandIn.set("orders/2", """{"reportNo": "R202505060002"}""")
        val hub = openTaskHub("O202505060002")
        hub.click("更多")
        hub.waitFor("短信分享报告给车主")
        hub.click("短信分享报告给车主")
        hub.waitFor("发送短信报告")
        // The number is typed with a space on each side, so the share has to go through with them
        // present.
        hub.type("请输入", " 13900000002 ")
        hub.click("发送")
        var summary: ViewSummary? = null
        // Each poll sends a fresh request for the share summary and then idles 200 ms, so that a
        // callback run on the main looper can set summary before the check.
        hub.waitUntil(what = "the share to be logged") {
            ZCOkGo.get<Base<ViewSummary>>("/api/orders/O202505060002/report-share-summary")
                .execute(object : JsonCallback<Base<ViewSummary>>() {
                    override fun onSuccess(response: Response<Base<ViewSummary>>) {
                        summary = response.body().response
                    }
                })
            hub.idle(200)
            summary?.inspection == true
        }
    }

    @Test
    fun theIntakeFormIsSavedForPrinting() {
        val hub = openTaskHub("O202505060002")
        hub.click("更多")
        hub.waitFor("打印接车单")
        hub.click("打印接车单")
        val pdf = File(FileUtil.getDiskCacheDir(RuntimeEnvironment.getApplication(), "接车单"), "安驰接车单_O202505060002.pdf")
        // Existence alone could catch the file half-written, so the wait also requires the text to
        // end with the %%EOF trailer and a newline.
        hub.waitUntil(what = "the saved form") { pdf.exists() && pdf.readText().endsWith("%%EOF\n") }
        // The loading dialog has to close as well, so that no dialog from the print is left over
        // the hub.
        hub.waitUntil(what = "the loading closed") { ShadowDialog.getShownDialogs().none { it is LoadingDialog && it.isShowing } }
        // readText searches the raw PDF, so the title with both the order and task numbers has to
        // be stored there as plain text.
        assertTrue(pdf.readText().contains("Intake form O202505060002 / T202505060002"))
    }

    @Test
    fun theOrderInfoSheetShowsTheOrder() {
        val hub = openTaskHub("O202505060002")
        hub.click("订单信息")
        hub.waitUntil(what = "the order-info sheet") { ShadowDialog.getLatestDialog() is TaskInfoDialog }
        val shown = texts(ShadowDialog.getLatestDialog().window!!.decorView)
        // shown is passed as the message, so a failure prints every text the sheet held.
        assertTrue(shown.toString(), shown.any { it.contains("LFV2A21K8F3000002") })
    }

    @Test
    fun theOrderInfoSheetHidesTheVinTheStoreHides() {
        // The store config marks the vin field hidden; loadStoreConfig has to be called again for
        // the hub to see this.
        StandIn.set("storeConfig", """{"app": {"orderFlow": {"fields": {"vin": {"hidden": true, "defaultValue": "LFV2A21K8F3000002"}}}}}""")
        loadStoreConfig()
        val hub = openTaskHub("O202505060002")
        hub.click("订单信息")
        hub.waitUntil(what = "the order-info sheet") { ShadowDialog.getLatestDialog() is TaskInfoDialog }
        // GONE rather than INVISIBLE: the VIN row takes no space on the sheet.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById<View>(R.id.ll_vin).visibility)
    }
}
