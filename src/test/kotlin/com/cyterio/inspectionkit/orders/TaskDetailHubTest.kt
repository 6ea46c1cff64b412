package com.cyterio.inspectionkit.orders

import android.graphics.PixelFormat
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.OldIssueActivity
import com.cyterio.inspectionkit.activity.PreInspectionActivity
import com.cyterio.inspectionkit.dialog.RollbackOrderDialog
import com.cyterio.inspectionkit.dialog.TipsDialog
import com.cyterio.inspectionkit.erp.StandIn
import com.cyterio.inspectionkit.inspect.WeChatSdkRunner
import com.cyterio.inspectionkit.mainscreen.signInManager
import com.cyterio.inspectionkit.mainscreen.signOut
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.RetrofitClient
import com.cyterio.inspectionkit.ui.texts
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
 * The work-order detail hub: a task tapped on the main screen's in-store board opens
 * TaskDetailActivity, which shows the task's detail and its actions. Needs the stand-in.
 */
@RunWith(WeChatSdkRunner::class)
class TaskDetailHubTest {

    @Before
    fun setUp() {
        // Reset before each test, so an order cancelled or an issue overridden in one test never
        // carries into the next.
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

    @Test
    fun openingATaskShowsItsDetailHub() {
        val hub = openTaskHub("O202505060002")
        listOf("车辆详情", "沪B67890", "刘女士", "T202505060002", "车辆检测", "工作记录").forEach { hub.waitFor(it) }
        // The construction block lists the task's jobs; the pre-inspection screen opens only once begun.
        listOf("施工反馈", "更换机油机滤", "更换刹车片").forEach { hub.waitFor(it) }
        // generateSequence keeps taking nextStartedActivity until it returns null. That drains
        // every intent the hub started, not just the latest one.
        val started = generateSequence { shadowOf(hub.activity()).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(started.toString(), PreInspectionActivity::class.java.name !in started)
    }

    @Test
    fun theOpenIssuesButtonListsTheVehiclesEarlierIssues() {
        val hub = openTaskHub("O202505060002")
        hub.click("遗留问题")
        // Building the activity from the recorded intent is what actually opens the issues screen.
        val issues = Robolectric.buildActivity(OldIssueActivity::class.java, shadowOf(hub.activity()).nextStartedActivity)
            .setup().visible().get()
        val root = issues.window.decorView
        waitFor { texts(root).any { it.contains("左前刹车片磨损") } }
        assertTrue(texts(root).toString(), texts(root).any { it.contains("左前刹车片磨损") })
    }

    @Test
    fun anEarlierIssueListsEveryOneOfItsDetails() {
        // two details on one issue, noted as custom findings (no abnormal level)
        val detail = """"siteName": "%s", "itemName": "刹车片", "severityLevel": 80, "inspectionResult": "{\"vt\": \"string\"}""""
        StandIn.set("vehicleIssues/1", """{"medias": [], "details": [{"siteId": 31, "title": "左前片厚2mm", ${detail.format("左前轮")}},
            {"siteId": 32, "title": "右前片厚3mm", ${detail.format("右前轮")}}]}""")
        val hub = openTaskHub("O202505060002")
        hub.click("遗留问题")
        val issues = Robolectric.buildActivity(OldIssueActivity::class.java, shadowOf(hub.activity()).nextStartedActivity)
            .setup().visible().get()
        val root = issues.window.decorView
        waitFor { texts(root).contains("左前片厚2mm") }
        assertTrue(texts(root).toString(), texts(root).containsAll(listOf("左前片厚2mm", "右前片厚3mm")))
    }

    @Test
    fun cancellingTheOrderFromTheHubClosesItAtTheStandIn() {
        val hub = openTaskHub("O202505060002")
        hub.click("更多")
        hub.waitFor("关闭/取消当前订单")
        hub.click("关闭/取消当前订单")
        hub.waitUntil(what = "the reason dialog") { ShadowDialog.getLatestDialog() is RollbackOrderDialog }
        val reason = ShadowDialog.getLatestDialog() as RollbackOrderDialog
        // its words stand on an opaque card of their own, not over the hub's buttons
        val card = reason.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        assertEquals("备注", card.findViewById<EditText>(R.id.tvReason).hint.toString())
        assertTrue(texts(card).containsAll(listOf("取消", "确定")))
        // An OPAQUE background means no pixel of the card is see-through, so nothing of the hub
        // shows beneath its text.
        assertEquals(PixelFormat.OPAQUE, card.background?.opacity)
        reason.findViewById<EditText>(R.id.tvReason).setText("客户改期")
        reason.findViewById<View>(R.id.confirmBtn).performClick()
        (ShadowDialog.getLatestDialog() as TipsDialog).findViewById<View>(R.id.confirmBtn).performClick()
        hub.waitUntil(what = "the hub to close") { hub.activity().isFinishing }

        val task = runBlocking {
            RetrofitClient.getInstance().create(ApiService::class.java)
                .fetchTaskList(mapOf("licensePlateNo" to "沪B67890", "limit" to "1"))
        }.response!!.single()!!
        assertEquals("cancelled", task.status)
    }
}
