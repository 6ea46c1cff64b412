package com.cyterio.inspectionkit.inspect

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.ViewModelProvider
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.AddTaskActivity
import com.cyterio.inspectionkit.activity.InspectionActivity
import com.cyterio.inspectionkit.activity.MainActivity
import com.cyterio.inspectionkit.activity.PreCheckReportActivity
import com.cyterio.inspectionkit.activity.PreInspectionActivity
import com.cyterio.inspectionkit.activity.ReportActivity
import com.cyterio.inspectionkit.activity.SiteInfoActivity
import com.cyterio.inspectionkit.adapter.FacedReportAdapter
import com.cyterio.inspectionkit.adapter.ShowResultAdapter
import com.cyterio.inspectionkit.ai.ComposeProbe
import com.cyterio.inspectionkit.camerax.CameraXConfig
import com.cyterio.inspectionkit.dialog.SiteIssueDialog
import com.cyterio.inspectionkit.erp.Screen
import com.cyterio.inspectionkit.erp.StandIn
import com.cyterio.inspectionkit.fragment.AddOrderFragment
import com.cyterio.inspectionkit.fragment.FacadeFragment
import com.cyterio.inspectionkit.mainscreen.signInManager
import com.cyterio.inspectionkit.mainscreen.signOut
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.Convert
import com.cyterio.inspectionkit.network.RetrofitClient
import com.cyterio.inspectionkit.orders.clickComposeText
import com.cyterio.inspectionkit.orders.composeTexts
import com.cyterio.inspectionkit.orders.freshTaps
import com.cyterio.inspectionkit.orders.loadStoreConfig
import com.cyterio.inspectionkit.orders.openTaskHub
import com.cyterio.inspectionkit.orders.windowViews
import com.cyterio.inspectionkit.ui.texts
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.view_model.AppCache
import com.cyterio.inspectionkit.view_model.FacedViewModel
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The inspection-site library the main screen fetches at start (its version, then the sites): a new
 * order's appearance step shows the facade template's sites and takes a site's photo, and a started
 * inspection lists its template's sites and stores a site's result; the task hub's check-in begins the
 * pre-inspection flows made from the store's templates, and a started check-in's report shows. Needs the backend stand-in.
 */
@RunWith(WeChatSdkRunner::class)
class SiteLibraryTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        Screen.reset()
        StandIn.reset()
        signInManager()
        loadStoreConfig()
        freshTaps()
        forgetClicks()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        com.cyterio.inspectionkit.utils.AppManager.get().setAppStatus(1) // started from the launcher, as the app is
    }

    @After
    fun tearDown() {
        // the frames this test's windows still have scheduled run now, not in the next test's main looper
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        freshTaps()
        signOut()
        StandIn.reset()
    }

    private fun shot(name: String) = File(app.cacheDir, name).apply {
        outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }.path

    @Test
    fun aNewOrdersAppearanceStepShowsItsSitesAndTakesAPhoto() {
        val main = ComposeProbe(Robolectric.buildActivity(MainActivity::class.java).setup().visible().get())
        main.click("新建工单")
        val form = Robolectric.buildActivity(AddTaskActivity::class.java, shadowOf(main.activity()).nextStartedActivity)
            .setup().visible().get()
        main.waitFor("下一步")
        // the appearance step asks for the plate first
        (form.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments.first() as AddOrderFragment)
            .orderVM.updateBaseField("license_plate", "粤B" + (10000 + (System.nanoTime() % 90000).toInt()))
        main.idle(500)
        assertTrue(clickComposeText(form.window.decorView, "外观检查"))
        val front = { form.findViewById<TextView>(R.id.btnFront) }
        main.waitUntil(what = "the front record's site") { front()?.text?.toString() == "前部记录" }
        front().performClick()
        main.idle()
        // the camera (a device) hands its shot back to the step
        CameraXConfig.callback!!.onPhotoTake(shot("front.jpg"), 0)
        val facade = form.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.fragments.single { it is FacadeFragment }
        val groups = ViewModelProvider(facade)[FacedViewModel::class.java].groups
        main.waitUntil(what = "the uploaded photo") {
            groups.any { g -> g.groupName == "前部记录" && g.medias.any { !it.url.isNullOrEmpty() } }
        }
        assertEquals("前部记录(1)", front().text.toString())
    }

    @Test
    fun theHubsCheckInBeginsItsFlowsAndOpensTheWalkAround() {
        // the open task is a main task, whose hub offers the check-in
        StandIn.set("orders/2", """{"isMainTask": true}""")
        val hub = openTaskHub("O202505060002")
        // the hub's own check-in row (the main screen's board below shows its tasks' steps too)
        hub.waitUntil(what = "the hub's check-in row") { clickComposeText(hub.activity().window.decorView, "未开始") }
        hub.waitUntil(what = "the walk-around") { shadowOf(hub.activity()).peekNextStartedActivity() != null }
        assertEquals(PreInspectionActivity::class.java.name, shadowOf(hub.activity()).nextStartedActivity.component?.className)
        val task = runBlocking {
            RetrofitClient.getInstance().create(ApiService::class.java)
                .fetchTaskList(mapOf("licensePlateNo" to "沪B67890", "limit" to "1"))
        }.response!!.single()!!
        assertEquals(1, task.preInspectionStatus)
        assertEquals(listOf("外观检查" to "inprogress"), task.preInspectionFlows.map { it.name to it.status })
    }

    /** Opens the hub from the main screen and its started full-car inspection (its sites shown); the hub comes back as first. */
    private fun openStartedInspection(): Pair<ComposeProbe, ComposeProbe> {
        // the open task's inspection runs on the store's full-car template, as the template picker starts it
        val template = runBlocking { RetrofitClient.getInstance().create(ApiService::class.java).getTemplate() }
            .response!!.filterNotNull().single { it.id == "7" }
        val flow = """{"id": "F1001", "taskNo": "T202505060002", "category": 2, "name": "全车检测", "status": "inprogress",
            "template": ${Convert.toJson(template)}, "assignedTo": {"id": "1", "name": "王店长"}}"""
        StandIn.set("inspectionFlows/F1001", flow)
        StandIn.set("orders/2", """{"inspectionStatus": 1, "inspectionFlows": [$flow]}""")
        val hub = openTaskHub("O202505060002")
        hub.click("全车检测")
        val inspection = ComposeProbe(Robolectric.buildActivity(InspectionActivity::class.java,
            shadowOf(hub.activity()).nextStartedActivity).setup().visible().get())
        inspection.waitFor("蓄电池")
        return hub to inspection
    }

    @Test
    fun aStartedInspectionListsItsSitesAndStoresASiteResult() {
        val inspection = openStartedInspection().second
        inspection.click("左前轮胎")
        val site = ComposeProbe(Robolectric.buildActivity(SiteInfoActivity::class.java,
            shadowOf(inspection.activity()).nextStartedActivity).setup().visible().get())
        site.click("正常")
        site.click("提交数据")
        site.waitUntil(what = "the sheet closed") { site.activity().isFinishing }
        val stored = runBlocking {
            RetrofitClient.getInstance().create(ApiService::class.java)
                .fetchTaskList(mapOf("licensePlateNo" to "沪B67890", "limit" to "1"))
        }.response!!.single()!!
        assertEquals(listOf(101), stored.inspectedSites.map { it.siteId })
    }

    /** 左前轮胎's + 自定义: a 故障描述 choice fills 备注; a level from the spinner's own list and 确定 add the issue to the page. */
    @Test
    @Config(qualifiers = "w411dp-h2400dp") // the dialog's form down to its level spinner fits on the screen
    fun aSitesCustomIssueIsAddedFromItsDialog() {
        val inspection = openStartedInspection().second
        inspection.click("左前轮胎")
        val site = ComposeProbe(Robolectric.buildActivity(SiteInfoActivity::class.java,
            shadowOf(inspection.activity()).nextStartedActivity).setup().visible().get())
        site.click("自定义")
        val dialog = ShadowDialog.getLatestDialog() as SiteIssueDialog
        for ((id, text) in listOf(R.id.stateNow to "左前门把手松动", R.id.stateNormal to "把手牢固", R.id.dealTv to "紧固把手螺丝"))
            dialog.findViewById<EditText>(id).setText(text)
        dialog.findViewById<View>(R.id.botton1).performClick()
        assertEquals(app.resources.getStringArray(R.array.description)[0], dialog.findViewById<EditText>(R.id.remark).text.toString())
        val spinner = dialog.findViewById<Spinner>(R.id.siteState)
        spinner.performClick()
        site.idle()
        val urgent = ArrayList<View>().also { windowViews().last().findViewsWithText(it, "急需处理", View.FIND_VIEWS_WITH_TEXT) }.single()
        (urgent.parent as ListView).let { it.performItemClick(urgent, it.getPositionForView(urgent), 0) }
        // the chosen level shows in its colour once the spinner reports it
        site.waitUntil(what = "the level chosen") { (spinner.selectedView as TextView).currentTextColor == Color.parseColor("#E0463D") }
        dialog.findViewById<View>(R.id.confirmBtn).performClick()
        site.waitUntil(what = "the issue on the page") { site.has("左前门把手松动") }
        val page = composeTexts(site.activity().window.decorView).dropWhile { it != "Q2" }
        assertEquals(listOf("Q2", "自定义", "左前门把手松动", "急需处理"), page.take(4))
        assertTrue(page.toString(), "紧固把手螺丝" in page)
    }

    /** 左前轮胎's + 自定义: the dialog's 添加图片 opens the camera for the site. */
    @Test
    fun aSitesCustomIssueDialogOpensTheCamera() {
        val inspection = openStartedInspection().second
        inspection.click("左前轮胎")
        val site = ComposeProbe(Robolectric.buildActivity(SiteInfoActivity::class.java,
            shadowOf(inspection.activity()).nextStartedActivity).setup().visible().get())
        site.click("自定义")
        val dialog = ShadowDialog.getLatestDialog() as SiteIssueDialog
        forgetClicks()
        dialog.findViewById<View>(R.id.iconMedia).performClick()
        site.idle()
        assertEquals(com.cyterio.inspectionkit.camerax.UserCameraActivity::class.java.name,
            shadowOf(site.activity()).nextStartedActivity?.component?.className)
    }

    /** The battery site submitted with no reading typed: its two items carry no number into the hub's report. */
    @Test
    fun batteryItemsLeftEmptyShowNoNumberInTheReport() {
        val (hub, inspection) = openStartedInspection()
        inspection.click("蓄电池")
        val site = ComposeProbe(Robolectric.buildActivity(SiteInfoActivity::class.java,
            shadowOf(inspection.activity()).nextStartedActivity).setup().visible().get())
        site.waitUntil(what = "the sheet closed") { clickComposeText(site.activity().window.decorView, "提交数据"); site.activity().isFinishing }
        hub.click("推送报告")
        val report = Robolectric.buildActivity(ReportActivity::class.java, shadowOf(hub.activity()).nextStartedActivity).setup().visible().get()
        val rows = report.findViewById<RecyclerView>(R.id.rvResult)
        // the rows its list holds: their product blocks are Compose views, which measure only in a laid-out window
        val held = { Convert.toJson((rows.adapter as ShowResultAdapter).data) }
        site.waitUntil(what = "the battery rows") { held().contains("蓄电池电量") }
        assertTrue(held(), !held().contains("4294901244"))
    }

    /** A custom issue added on the started inspection shows in its preview report, with its part, failure and advice. */
    @Test
    fun aCustomIssueShowsInThePreviewReport() {
        val inspection = openStartedInspection().second
        inspection.click("自定义故障")
        inspection.type("例如：空气滤芯", "雨刮片")
        inspection.type("例如：严重老化", "胶条开裂")
        inspection.type("例如：更换空气滤芯", "更换前雨刮片")
        inspection.click("请选择故障等级")
        inspection.click("急需处理")
        // the sheet's 添加 (the flow's own bar has one too)
        inspection.nodes().last { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == "添加" } == true }
            .config[SemanticsActions.OnClick].action!!.invoke()
        inspection.waitUntil(what = "the sheet closed on the issue") { !inspection.has("部件名称") }
        inspection.click("预览报告")
        val report = Robolectric.buildActivity(ReportActivity::class.java, shadowOf(inspection.activity()).nextStartedActivity).setup().visible().get()
        val rows = report.findViewById<RecyclerView>(R.id.rvResult)
        inspection.waitUntil(what = "the issue's row") { shown(rows).contains("更换前雨刮片") }
        // its part, failure and level read on the screen: shown, and laid out with a size
        for (text in listOf("雨刮片: ", "胶条开裂", "紧急")) assertTrue(text, seen(rows, text))
    }

    /** The hub's started check-in opens its report (预检报告) with no customer signature yet: the report shows its car. */
    @Test
    fun aStartedCheckInsReportShowsItsCarWithoutASignature() {
        StandIn.set("orders/2", """{"isMainTask": true, "preInspectionStatus": 1}""")
        val hub = openTaskHub("O202505060002")
        hub.click("推送报告")
        val report = Robolectric.buildActivity(PreCheckReportActivity::class.java, shadowOf(hub.activity()).nextStartedActivity).setup().visible().get()
        hub.waitUntil(what = "the report's car") { seen(report.window.decorView, "丰田 卡罗拉") }
    }

    /** Two appearance parts of one name, each with its photo: the started check-in's report shows both photos under that name. */
    @Test
    fun aCheckInsReportKeepsThePhotosOfTwoPartsOfOneName() {
        StandIn.set("inspectionSites/204", """{"name": "前部记录"}""")
        val part = { id: Int -> """{"siteId": $id, "siteName": "前部记录", "commitId": "c$id", "abnormalLevel": 10, "severityLevel": 10,
            "medias": [{"url": "https://media.example/$id.jpg", "type": "image/jpeg"}]}""" }
        StandIn.set("orders/2", """{"isMainTask": true, "preInspectionStatus": 1, "inspectedSites": [${part(201)}, ${part(204)}]}""")
        val hub = openTaskHub("O202505060002")
        hub.waitUntil(what = "the site library and the task's results") {
            UserCache.cache.sites[204]?.name == "前部记录" && AppCache.get().getCategory("facade") != null
                && UserCache.cache.siteResults?.size() == 2
        }
        hub.click("推送报告")
        val report = Robolectric.buildActivity(PreCheckReportActivity::class.java, shadowOf(hub.activity()).nextStartedActivity).setup().visible().get()
        val faced = (report.findViewById<RecyclerView>(R.id.rvFaced).adapter as FacedReportAdapter).data
        assertEquals(listOf("前部记录" to 2), faced.map { it.name to it.medias.size })
    }

    /** An appearance part whose site has no check items, photographed with no item recorded in its result: the started check-in's report shows its photo. */
    @Test
    fun aCheckInsReportShowsThePhotoOfAPartWithoutItems() {
        StandIn.set("inspectionSites/201", """{"checkItems": []}""")
        StandIn.set("orders/2", """{"isMainTask": true, "preInspectionStatus": 1, "inspectedSites": [{"siteId": 201, "siteName": "前部记录",
            "commitId": "c201", "abnormalLevel": 10, "severityLevel": 10, "inspectedSiteItems": [],
            "medias": [{"url": "https://media.example/201.jpg", "type": "image/jpeg"}]}]}""")
        val hub = openTaskHub("O202505060002")
        hub.waitUntil(what = "the site library and the task's result") {
            UserCache.cache.sites[201]?.checkItems?.isEmpty() == true && AppCache.get().getCategory("facade") != null
                && UserCache.cache.siteResults?.size() == 1
        }
        hub.click("推送报告")
        val report = Robolectric.buildActivity(PreCheckReportActivity::class.java, shadowOf(hub.activity()).nextStartedActivity).setup().visible().get()
        val faced = (report.findViewById<RecyclerView>(R.id.rvFaced).adapter as FacedReportAdapter).data
        assertEquals(listOf("前部记录" to 1), faced.map { it.name to it.medias.size })
    }

    /** Whether a text view under [view] reads [text] and shows it: all its parents visible and itself laid out with a size. */
    private fun seen(view: View, text: String): Boolean = when (view) {
        is TextView -> view.text.toString() == text && view.isShown && view.width > 0 && view.height > 0
        is android.view.ViewGroup -> (0 until view.childCount).any { seen(view.getChildAt(it), text) }
        else -> false
    }

    /** The texts under [view] after a layout pass (a RecyclerView makes its rows only in one). */
    private fun shown(view: View): List<String> {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        view.layout(0, 0, 1080, view.measuredHeight)
        return texts(view)
    }
}
