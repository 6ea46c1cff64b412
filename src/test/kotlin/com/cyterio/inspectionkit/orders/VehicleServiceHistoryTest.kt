package com.cyterio.inspectionkit.orders

import android.view.MotionEvent
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.HistoryReportActivity
import com.cyterio.inspectionkit.activity.ServiceRecordActivity
import com.cyterio.inspectionkit.activity.TaskDetailActivity
import com.cyterio.inspectionkit.ai.ComposeProbe
import com.cyterio.inspectionkit.dialog.RollbackOrderDialog
import com.cyterio.inspectionkit.erp.StandIn
import com.cyterio.inspectionkit.inspect.WeChatSdkRunner
import com.cyterio.inspectionkit.model.MaintenancePlanDetailSearchParam
import com.cyterio.inspectionkit.model.MaintenancePlanDetailSearchPayload
import com.cyterio.inspectionkit.mainscreen.signInManager
import com.cyterio.inspectionkit.mainscreen.signOut
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.RetrofitClient
import com.cyterio.inspectionkit.ui.tapWord
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Vehicle service history: the detail hub's "服务记录" lists the vehicle's finished visits, a
 * visit's page opens its reports, and the newest one can be taken back into work (rollback).
 * Needs the stand-in.
 */
@RunWith(WeChatSdkRunner::class)
class VehicleServiceHistoryTest {

    @Before
    fun setUp() {
        StandIn.reset()
        // The seed's finished visit is moved onto the open task's vehicle, which so has a history.
        StandIn.set("orders/3", """{"vin": "LFV2A21K8F3000002", "licensePlateNo": "沪B67890"}""")
        signInManager()
        loadStoreConfig()
        freshTaps()
    }

    @After
    fun tearDown() {
        freshTaps()
        signOut()
        // The rollback leaves the seeded visit in work; later test classes expect it finished.
        StandIn.reset()
    }

    /** Opens the hub's service records and waits for the vehicle's visit to show, rollback offered. */
    private fun openRecords(): Pair<ServiceRecordActivity, RecyclerView> {
        val hub = openTaskHub("O202505060002")
        hub.click("服务记录")
        val records = Robolectric.buildActivity(ServiceRecordActivity::class.java, shadowOf(hub.activity()).nextStartedActivity)
            .setup().visible().get()
        val list = records.findViewById<RecyclerView>(R.id.rvRecorder)
        waitFor { list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.rollbackOrder)?.visibility == View.VISIBLE }
        return records to list
    }

    @Test
    fun theHubsServiceRecordsListTheEarlierVisitAndOpenItsDetail() {
        val (records, list) = openRecords()
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("服务顾问：王店长", row.findViewById<TextView>(R.id.server).text.toString())
        assertEquals("进店里程：41000KM", row.findViewById<TextView>(R.id.mileage).text.toString())
        // The row spans the list.
        assertEquals(list.width, row.width)

        row.findViewById<View>(R.id.parent).performClick()
        val detail = ComposeProbe(records)
        detail.waitFor("O202505050003")
        detail.waitFor("沪B67890")
    }

    /** A vehicle whose orders carry its plate but no VIN: its earlier visit is found by the plate. */
    @Test
    fun aVehicleWithoutAVinListsItsVisitByPlate() {
        StandIn.set("orders/2", """{"vin": ""}""")
        StandIn.set("orders/3", """{"vin": ""}""")
        val (_, list) = openRecords()
        assertEquals(1, list.adapter!!.itemCount)
    }

    /** The list is its refresh's content: pulled down, it reloads and shows a visit finished since it opened, newest first. */
    @Test
    fun aPullReloadsTheListWithAVisitFinishedSince() {
        val (_, list) = openRecords()
        StandIn.set("orders/1", """{"vin": "LFV2A21K8F3000002", "status": "finished", "finishedAt": "2025-05-06T06:00:00.000Z"}""")
        pullDown(list)
        waitFor { list.adapter!!.itemCount == 2 }
        assertEquals(2, list.adapter!!.itemCount)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("进店车牌：沪A12345", row.findViewById<TextView>(R.id.plateNo).text.toString())
    }

    @Test
    fun aVisitsInspectionReportOpensFromItsPage() {
        StandIn.set("orders/3", """{"inspectionStatus": 2}""")
        val (records, list) = openRecords()
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.parent).performClick()
        val detail = ComposeProbe(records)
        detail.waitFor("常规检查")
        detail.click("常规检查")
        val report = Robolectric.buildActivity(HistoryReportActivity::class.java, shadowOf(records).nextStartedActivity)
            .setup().visible().get()
        assertEquals("沪B·67890", report.findViewById<TextView>(R.id.carNumber).text.toString())
        assertEquals("inspection", report.intent.getParcelableExtra<com.cyterio.inspectionkit.model.ServiceDetail>(HistoryReportActivity.RECORD)?.reportType)
        // its tool bar reads the report's title, and its 返回 closes the page
        assertEquals("车辆检测", report.findViewById<TextView>(R.id.bar_title).text.toString())
        freshTaps()
        tapWord(report.window.decorView, "返回")
        assertTrue(report.isFinishing)
    }

    /** A recent visit's page shows the vehicle's maintenance plan; an item added there is stored with the plan. */
    @Test
    fun aRecentVisitsPlanTakesANewItem() {
        val recent = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply { timeZone = java.util.TimeZone.getTimeZone("UTC") }
            .format(java.util.Date(System.currentTimeMillis() - 3 * 86_400_000L))
        StandIn.set("orders/3", """{"finishedAt": "$recent"}""")
        val (records, list) = openRecords()
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.parent).performClick()
        val detail = ComposeProbe(records)
        detail.waitFor("更换空气滤芯")
        detail.click("添加")
        detail.type("项目名称", "更换雨刮片")
        // The next date is picked on the sheet's year wheel: a swipe up moves it on.
        detail.waitFor("保存设置")
        val year = detail.nodes().first { n -> n.config.getOrNull(SemanticsActions.ScrollToIndex) != null &&
            n.children.any { c -> c.config.getOrNull(SemanticsProperties.Text)?.any { it.text.endsWith("年") } == true } }.boundsInRoot
        swipeUp(records, year.center.x, year.center.y)
        detail.click("保存设置")
        detail.click("确定")
        val plan = { runBlocking { RetrofitClient.getInstance().create(ApiService::class.java)
            .searchMaintenancePlanDetails(MaintenancePlanDetailSearchPayload().apply {
                limit = 20; params = MaintenancePlanDetailSearchParam(orderNo = "O202505050003") }) }
            .response.orEmpty().mapNotNull { it?.name } }
        detail.waitUntil(what = "the new plan item") { "更换雨刮片" in plan() }
        assertEquals(listOf("更换空气滤芯", "更换刹车油", "更换雨刮片"), plan())
    }

    /** Saved without turning the date wheel, a new item takes the date the wheel shows: today. */
    @Test
    fun aNewPlanItemTakesTheDateTheSheetShows() {
        val recent = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply { timeZone = java.util.TimeZone.getTimeZone("UTC") }
            .format(java.util.Date(System.currentTimeMillis() - 3 * 86_400_000L))
        StandIn.set("orders/3", """{"finishedAt": "$recent"}""")
        val (records, list) = openRecords()
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.parent).performClick()
        val detail = ComposeProbe(records)
        detail.waitFor("更换空气滤芯")
        detail.click("添加")
        detail.type("项目名称", "更换雨刮片")
        detail.click("保存设置")
        detail.click("确定")
        val item = { runBlocking { RetrofitClient.getInstance().create(ApiService::class.java)
            .searchMaintenancePlanDetails(MaintenancePlanDetailSearchPayload().apply {
                limit = 20; params = MaintenancePlanDetailSearchParam(orderNo = "O202505050003") }) }
            .response.orEmpty().firstOrNull { it?.name == "更换雨刮片" } }
        detail.waitUntil(what = "the new plan item") { item() != null }
        assertEquals(org.threeten.bp.LocalDate.now().toString(), item()!!.nextServiceDate?.take(10))
    }

    /** A finger's swipe up on the sheet's window at ([x], [y]). */
    private fun swipeUp(activity: android.app.Activity, x: Float, y: Float) {
        val root = com.cyterio.inspectionkit.orders.windowViews().last()
        val start = android.os.SystemClock.uptimeMillis()
        (0..6).forEach { i ->
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; 6 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            val event = MotionEvent.obtain(start, start + i * 16L, action, x, y - i * 12f, 0)
            root.dispatchTouchEvent(event)
            event.recycle()
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16))
        }
        ComposeProbe(activity).idle(1000)
    }

    @Test
    fun theNewestVisitRollsBackIntoWork() {
        val (records, list) = openRecords()
        val rollback = { list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.rollbackOrder) }
        rollback()!!.performClick()
        val reason = ShadowDialog.getLatestDialog() as RollbackOrderDialog
        reason.findViewById<EditText>(R.id.tvReason).setText("客户返修")
        reason.findViewById<View>(R.id.confirmBtn).performClick()
        waitFor { shadowOf(records).peekNextStartedActivity() != null }
        assertEquals(TaskDetailActivity::class.java.name, shadowOf(records).nextStartedActivity.component?.className)
        val task = runBlocking {
            RetrofitClient.getInstance().create(ApiService::class.java)
                .fetchTaskList(mapOf("licensePlateNo" to "沪B67890", "status" to "inprogress", "limit" to "5"))
        }.response!!
        assertTrue(task.map { it?.taskNo }.toString(), task.any { it?.taskNo == "T202505050003" })
    }
}
