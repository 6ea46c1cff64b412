package com.cyterio.inspectionkit.inspect

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.DeliveryCheckActivity
import com.cyterio.inspectionkit.activity.DeliveryReportActivity
import com.cyterio.inspectionkit.ai.ComposeProbe
import com.cyterio.inspectionkit.dialog.ChooseTechDialog
import com.cyterio.inspectionkit.dialog.TipsDialog
import com.cyterio.inspectionkit.erp.StandIn
import com.cyterio.inspectionkit.fragment.AddReworkFragment
import com.cyterio.inspectionkit.camerax.CameraXConfig
import com.cyterio.inspectionkit.mainscreen.signInManager
import com.cyterio.inspectionkit.mainscreen.signOut
import com.cyterio.inspectionkit.orders.clickComposeText
import com.cyterio.inspectionkit.orders.composeTexts
import com.cyterio.inspectionkit.orders.layOut
import com.cyterio.inspectionkit.orders.loadStoreConfig
import com.cyterio.inspectionkit.orders.openTaskHub
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.RetrofitClient
import com.cyterio.inspectionkit.network.ZCOkGo
import com.cyterio.inspectionkit.ui.tapWord
import com.cyterio.inspectionkit.ui.texts
import com.cyterio.inspectionkit.utils.AppManager
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.view_model.AppCache
import com.cyterio.inspectionkit.view_model.DeliveryMediaViewModel
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import com.lzy.okgo.model.Response
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** Job: the delivery check of a task, checked item by item, then its report. Needs the backend stand-in. */
@RunWith(WeChatSdkRunner::class)
class DeliveryCheckTest {
    private val taskNo = "T202505060001"

    @Before
    fun setUp() {
        StandIn.reset()
        signIn()
        forgetClicks()
        AppManager.get().setAppStatus(1)
        AppCache.get().task = fetchTask()
    }

    @After
    fun tearDown() = signOut()

    private fun fetchTask(): TaskInfo {
        var task: TaskInfo? = null
        ZCOkGo.get<Base<TaskInfo>>("/api/inspection-tasks/$taskNo").execute(object : JsonCallback<Base<TaskInfo>>() {
            override fun onSuccess(response: Response<Base<TaskInfo>>) {
                task = response.body().response
            }
        })
        assertTrue(waitFor { task != null })
        return task!!
    }

    /** The check as the task detail opens it (when the task is finished), with its item rows shown. */
    private fun openCheck(): Pair<DeliveryCheckActivity, RecyclerView> {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        DeliveryCheckActivity.startActivity(host)
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(DeliveryCheckActivity::class.java.name, intent.component!!.className)
        val check = Robolectric.buildActivity(DeliveryCheckActivity::class.java, intent).setup().get()
        val rows = check.findViewById<RecyclerView>(R.id.rvCheckItems)
        val probe = ComposeProbe(check)
        assertTrue(waitFor {
            probe.idle()
            shown(rows).any { it.contains("车辆外观") }
        })
        return check to rows
    }

    /** The rows' texts after a layout pass (a RecyclerView binds its rows only in one). */
    private fun shown(rows: RecyclerView): List<String> {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        rows.layout(0, 0, 1080, rows.measuredHeight)
        return texts(rows)
    }

    @Test
    fun checkedItemsLeadToTheDeliveryReport() {
        val (check, rows) = openCheck()
        rows.findViewById<View>(R.id.checked).performClick()
        forgetClicks()
        check.findViewById<View>(R.id.previewBtn).performClick()
        val toReport = waitForStarted(check)
        assertEquals(DeliveryReportActivity::class.java.name, toReport.component!!.className)
        val report = Robolectric.buildActivity(DeliveryReportActivity::class.java, toReport).setup().get()
        ComposeProbe(report).waitUntil(what = "the report") { texts(report.window.decorView).any { it.contains("车辆外观") } }

        // 完工交车 finishes the task with its check: the task (as the hub and its record read it) has its check finished
        forgetClicks()
        report.findViewById<View>(R.id.confirmBtn).performClick()
        ComposeProbe(report).waitUntil(what = "the task finished") { report.isFinishing }
        assertEquals(2, fetchTask().deliveryCheckStatus)
    }

    /** A failed item is sent back for rework: the responsible technician and a photo go with the saved check. */
    @Test
    fun aFailedItemIsSentBackForReworkWithItsTechnicianAndPhoto() {
        // signed in with the store kept, and the store's members, as the main screen loads them at start
        signInManager()
        UserCache.cache.members = runBlocking { RetrofitClient.getInstance().create(ApiService::class.java).getMembers() }.response!!.filterNotNull()
        val (check, rows) = openCheck()
        rows.findViewById<View>(R.id.unChecked).performClick()
        rows.findViewById<View>(R.id.rollbackBtn).performClick()
        val rework = check.supportFragmentManager.also { it.executePendingTransactions() }.findFragmentByTag("deliveryReturn") as AddReworkFragment
        val sheet = rework.requireView()

        forgetClicks()
        sheet.findViewById<View>(R.id.chooseBtn).performClick()
        val techs = latestDialog() as ChooseTechDialog
        val list = techs.findViewById<RecyclerView>(R.id.rvSevers)
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        forgetClicks()
        techs.findViewById<View>(R.id.confirmBtn).performClick()

        // the camera hands its shot back to the sheet, which uploads it
        val shot = File(check.cacheDir, "rework.jpg")
        shot.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        rework.onPhotoTake(shot.absolutePath, 0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertTrue("uploaded", waitFor { rework.mediaVM.isFinished(DeliveryMediaViewModel.reworkGroup("车辆外观")) })
        forgetClicks()
        sheet.findViewById<View>(R.id.confirmBtn).performClick()
        assertTrue("sheet closed", waitFor { check.supportFragmentManager.findFragmentByTag("deliveryReturn") == null })
        val picked = check.adapter.data.first { it.title == "车辆外观" }.reworkRecords!!.single()
        assertTrue(shown(rows).toString(), waitFor { shown(rows).any { it.contains("责任人：${picked.responsiblePersonName}") } })

        forgetClicks()
        check.findViewById<View>(R.id.saveBtn).performClick()
        val saved = waitFor { storedRework()?.get("responsiblePersonName")?.asString == picked.responsiblePersonName }
        assertTrue("stored ${storedRework()}", saved)
        assertEquals(1, storedRework()!!.getAsJsonArray("medias").size())
    }

    /** The first rework record of the checked item, as the stand-in stored the check. */
    private fun storedRework(): JsonObject? {
        var rec: JsonObject? = null
        var done = false
        ZCOkGo.get<Base<JsonObject>>("/api/inspection-tasks/$taskNo/delivery-checks/detail").execute(object : JsonCallback<Base<JsonObject>>() {
            override fun onSuccess(response: Response<Base<JsonObject>>) {
                rec = response.body().response
                done = true
            }
            override fun onError(response: Response<Base<JsonObject>>) {
                done = true
            }
        })
        waitFor { done }
        return rec?.getAsJsonArray("items")?.map { it.asJsonObject }?.firstOrNull { it.get("title")?.asString == "车辆外观" }
            ?.getAsJsonArray("reworkRecords")?.firstOrNull()?.asJsonObject
    }

    /** Signed in with the store as the main screen keeps it, the open task's hub on the main screen's board. */
    private fun hub(): ComposeProbe {
        signInManager()
        loadStoreConfig()
        forgetClicks()
        return openTaskHub("O202505060002")
    }

    /** The check the hub's [entry] opens, its rows ([item] among them) shown. */
    private fun checkOnHub(entry: String, item: String = "车辆外观"): DeliveryCheckActivity {
        val hub = hub()
        // The probe reads every window, hubs opened before too: this hub's own entry is tapped.
        val root = hub.activity().window.decorView
        assertTrue(waitFor { composeTexts(root).contains(entry) } && clickComposeText(root, entry))
        val toCheck = waitForStarted(hub.activity(), DeliveryCheckActivity::class.java)
        val check = Robolectric.buildActivity(DeliveryCheckActivity::class.java, toCheck).setup().visible().get()
        val rows = check.findViewById<RecyclerView>(R.id.rvCheckItems)
        ComposeProbe(check).waitUntil(what = "the check's items") { shown(rows).any { it.contains(item) } }
        return check
    }

    /** The check the hub's [entry] opens ([checkOnHub]), then its 预览 with the report it opens. */
    private fun checkFromHub(entry: String, item: String = "车辆外观", onRows: (DeliveryCheckActivity, RecyclerView) -> Unit = { _, _ -> }): DeliveryReportActivity {
        val check = checkOnHub(entry, item)
        onRows(check, check.findViewById(R.id.rvCheckItems))
        forgetClicks()
        check.findViewById<View>(R.id.previewBtn).performClick()
        val report = Robolectric.buildActivity(DeliveryReportActivity::class.java, waitForStarted(check, DeliveryReportActivity::class.java))
            .setup().visible().get()
        ComposeProbe(report).waitUntil(what = "the report") { report.findViewById<RecyclerView>(R.id.rvCheckItems).adapter!!.itemCount > 1 }
        return report
    }

    /** The open task as the stand-in keeps it. */
    private fun openTask(): TaskInfo = runBlocking {
        RetrofitClient.getInstance().create(ApiService::class.java).fetchTaskList(mapOf("licensePlateNo" to "沪B67890", "limit" to "1"))
    }.response!!.single()!!

    /** The report's rows show each item, its photos only where it has some. */
    @Test
    fun theReportShowsEachItemWithItsPhotos() {
        val item = """{"subject": "%s", "removable": false, "requiresPhoto": false, "options": [{"id": "O1", "title": "合格",
            "isDefaultChecked": true, "isExpected": true}, {"id": "O2", "title": "不合格", "isExpected": false}]}"""
        StandIn.set("deliveryCheckTemplates/8", """{"conf": {"items": [${item.format("车辆外观")}, ${item.format("轮胎")}]}}""")
        val report = checkFromHub("完成子任务") { check, rows ->
            // 轮胎's photo: the camera hands its shot back to the check, which uploads it
            shadowOf(check.application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
            val images = rows.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<RecyclerView>(R.id.rvImages)
            forgetClicks()
            (images.adapter as BaseQuickAdapter<*, *>).footerLayout.getChildAt(0).performClick()
            ComposeProbe(check).waitUntil(what = "the camera") { CameraXConfig.callback === check }
            CameraXConfig.callback!!.onPhotoTake(File(check.cacheDir, "tyre.jpg").apply {
                outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
            }.path, 0)
            ComposeProbe(check).waitUntil(what = "the upload") { check.mediaVM.hasGroup("轮胎") && check.mediaVM.isFinished("轮胎") }
        }
        val rows = report.findViewById<RecyclerView>(R.id.rvCheckItems)
        shown(rows)
        val (plain, withPhoto) = (1..2).map { rows.findViewHolderForAdapterPosition(it)!!.itemView }
        assertEquals("1.车辆外观", plain.findViewById<TextView>(R.id.name).text.toString())
        assertEquals("2.轮胎", withPhoto.findViewById<TextView>(R.id.name).text.toString())
        for (row in listOf(plain, withPhoto)) {
            assertTrue(row.findViewById<View>(R.id.name).isShown && row.findViewById<TextView>(R.id.tvState).isShown)
            assertEquals("合格", row.findViewById<TextView>(R.id.tvState).text.toString())
        }
        assertTrue(!plain.findViewById<View>(R.id.pictures).isShown && withPhoto.findViewById<View>(R.id.pictures).isShown)
    }

    /**
     * The store's own checks: a full-car inspection begun on the hub leaves its check-in unbegun; the hub's 竣工检验
     * ends in 完成竣工检验, its 完工抽检 (its own items) in 允许交车, and a sampling check begun again in 禁止交车,
     * which stops the hub's 完成子任务 with its message; the task keeps each result.
     */
    @Test
    fun theStoresOwnChecksFinishWithTheirResults() {
        StandIn.set("stores/1", """{"isIndependentDeliveryCheckEnabled": true}""")
        StandIn.set("inspectionFlows/F1001", """{"taskNo": "T202505060002", "category": 2, "name": "全车检测"}""")
        StandIn.set("orders/2", """{"inspectionFlows": [{"id": "F1001", "category": 2, "name": "全车检测", "status": "pending"}]}""")
        val flowHub = hub()
        flowHub.waitUntil(what = "the hub's 全车检测") { clickComposeText(flowHub.activity().window.decorView, "全车检测") }
        assertTrue(waitFor { openTask().inspectionFlows.single().status == "inprogress" })
        fun finish(entry: String, button: String, item: String = "车辆外观") {
            val report = checkFromHub(entry, item)
            // the report's tool bar: its title and 返回
            assertEquals(entry, report.findViewById<TextView>(R.id.bar_title).text.toString())
            val bar = report.findViewById<View>(R.id.toolbar)
            assertTrue(bar.isShown && "返回" in texts(bar))
            forgetClicks()
            listOf(R.id.confirmBtn, R.id.editBtn).map { report.findViewById<TextView>(it) }
                .single { it.isShown && it.text == button }.performClick()
            ComposeProbe(report).waitUntil(what = "the report closed") { report.isFinishing }
        }
        finish("竣工检验", "完成竣工检验")
        assertEquals(2, openTask().deliveryCheckStatus)
        finish("完工抽检", "允许交车", "制动性能")
        assertEquals(2, openTask().samplingCheckStatus)
        StandIn.set("orders/2", """{"samplingCheckStatus": 1}""")
        finish("完工抽检", "禁止交车", "制动性能")
        assertEquals(2 to 2, openTask().let { it.samplingCheckStatus to it.samplingCheckResult })
        val hub = hub()
        hub.waitUntil(what = "the refusal") {
            forgetClicks()
            clickComposeText(hub.activity().window.decorView, "完成子任务")
            (latestDialog() as? TipsDialog)?.let { texts(it.window!!.decorView) }.orEmpty().contains("完工抽检未通过,无法交车")
        }
    }

    /** A store without its own checks: once the task's check is done, the hub's 完成子任务 opens its report with its rows. */
    @Test
    fun aDoneCheckOpensItsReportFromTheHub() {
        checkFromHub("完成子任务")
        StandIn.set("orders/2", """{"deliveryCheckStatus": 2}""")
        val hub = hub()
        val root = hub.activity().window.decorView
        assertTrue(waitFor { composeTexts(root).contains("完成子任务") } && clickComposeText(root, "完成子任务"))
        val report = Robolectric.buildActivity(DeliveryReportActivity::class.java, waitForStarted(hub.activity(), DeliveryReportActivity::class.java))
            .setup().visible().get()
        ComposeProbe(report).waitUntil(what = "the report's rows") { shown(report.findViewById(R.id.rvCheckItems)).any { it.contains("车辆外观") } }
    }

    /** The check's header names the car (brand and model); its inspector is changed by tapping its row (质检员:...). */
    @Test
    fun theInspectorIsChosenByTappingItsRow() {
        val check = checkOnHub("完成子任务")
        val header = shown(check.findViewById(R.id.rvCheckItems))
        assertTrue(header.toString(), header.contains("丰田卡罗拉 1.2T"))
        val person = check.findViewById<TextView>(R.id.deliveryPerson)
        assertEquals("质检员:王店长", person.text.toString())
        // the store's members, as the main screen loads them at start
        assertTrue(waitFor { UserCache.cache.members.isNotEmpty() })
        forgetClicks()
        // the window laid out again as a device's next frame would (its rows were laid out on their own above)
        check.findViewById<View>(R.id.rvCheckItems).requestLayout()
        layOut(check.window.decorView)
        tapWord(check.window.decorView, "质检员:王店长")
        val techs = ShadowDialog.getShownDialogs().filterIsInstance<ChooseTechDialog>().single()
        val list = techs.findViewById<RecyclerView>(R.id.rvSevers)
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        forgetClicks()
        techs.findViewById<View>(R.id.confirmBtn).performClick()
        assertEquals("质检员:张技师", person.text.toString())
    }

    /** A store that asks why an item failed: 不合格 offers the store's reasons for a failed delivery-check item, and the chosen one shows on its row. */
    @Test
    fun aFailedItemTakesOneOfTheStoresUnacceptedReasons() {
        StandIn.set("storeConfig", """{"requireDeliveryCheckUnacceptedReason": true, "predefinedDeliveryCheckUnacceptedReasons": ["漆面划伤", "轮胎磨损"],
            "predefinedUpdateOrderEstimatedFinishTimeReasons": ["配件未到"]}""")
        val check = checkOnHub("完成子任务")
        val rows = check.findViewById<RecyclerView>(R.id.rvCheckItems)
        forgetClicks()
        rows.findViewById<View>(R.id.unChecked).performClick()
        val sheet = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(listOf("漆面划伤", "轮胎磨损"), sheet.items.map { it.toString() })
        sheet.clickOnItem(1)
        assertTrue(shown(rows).toString(), waitFor { shown(rows).contains("轮胎磨损") })
    }

    /** The next screen [activity] starts (of [screen], where given, passing the screens started before it). */
    private fun waitForStarted(activity: Activity, screen: Class<*>? = null): android.content.Intent {
        var next: android.content.Intent? = null
        ComposeProbe(activity).waitUntil(what = "the next screen") {
            next = next ?: generateSequence { shadowOf(activity).nextStartedActivity }
                .firstOrNull { screen == null || it.component?.className == screen.name }
            next != null
        }
        return next!!
    }
}
