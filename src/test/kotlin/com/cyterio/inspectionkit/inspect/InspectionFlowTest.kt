/*
 * Drives the inspection screens end to end against the StandIn backend. A bare host Activity
 * starts each screen, and open builds the activity from the intent it recorded. setUp fills the
 * caches the main screen would and loads the seeded task. startFlow assigns the first template to
 * the first technician and returns the task's one flow. The tests build on that to open the
 * inspection, a site sheet, the custom-issue sheet, the report or the history. Reads go through
 * fetch and flows, which idle the main looper until their callback has filled a value.
 */
package com.cyterio.inspectionkit.inspect

import android.app.Activity
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.util.SparseArray
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.recyclerview.widget.RecyclerView
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.HistoryReportActivity
import com.cyterio.inspectionkit.ai.ComposeProbe
import com.cyterio.inspectionkit.activity.InspectionActivity
import com.cyterio.inspectionkit.activity.ReportActivity
import com.cyterio.inspectionkit.activity.ReportPushedActivity
import com.cyterio.inspectionkit.activity.SiteInfoActivity
import com.cyterio.inspectionkit.activity.TempSelectActivity
import com.cyterio.inspectionkit.adapter.TemplateAdapter
import com.cyterio.inspectionkit.dialog.ChooseTechDialog
import com.cyterio.inspectionkit.erp.StandIn
import com.cyterio.inspectionkit.fragment.SiteInspectFragment
import com.cyterio.inspectionkit.model.ServiceDetail
import com.cyterio.inspectionkit.model.SiteBean
import com.cyterio.inspectionkit.model.TaskFlow
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.RetrofitClient
import com.cyterio.inspectionkit.network.ZCOkGo
import com.cyterio.inspectionkit.orders.clickComposeText
import com.cyterio.inspectionkit.orders.composeTexts
import com.cyterio.inspectionkit.ui.texts
import com.cyterio.inspectionkit.utils.AppManager
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.view_model.AppCache
import com.lzy.okgo.model.Response
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.UUID

/** Jobs: pick a template and start its flow, inspect a site with its photo, record a custom issue, view and push the report, read it as history. Needs the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class InspectionFlowTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The seeded task that every request here uses: setUp caches it, and the flow, custom-issue
     * and finish requests are keyed by it.
     */
    private val taskNo = "T202505060001"
    /**
     * A getter, so each use calls create again on the shared RetrofitClient instance.
     */
    private val api get() = RetrofitClient.getInstance().create(ApiService::class.java)
    /** The screen the app opens these from (the task detail, held by the orders part). */
    private val host by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    @Before
    fun setUp() {
        StandIn.reset()
        signIn()
        // Clears the process-wide fast-click guards before any screen is clicked.
        forgetClicks()
        AppManager.get().setAppStatus(1)
        // what the main screen caches at start: the store's templates and the inspection sites
        runBlocking {
            // Template entries that are null are dropped before caching. Both lists are read once,
            // before any screen opens.
            AppCache.get().setTemplate(api.getTemplate().response!!.filterNotNull())
            // Sites are keyed by their own id, which is how the tests later read site 101 back.
            UserCache.cache.sites = SparseArray<SiteBean>().apply { api.getSiteList().response!!.forEach { put(it.id, it) } }
        }
        // fetch needs the main looper idled, so it runs outside runBlocking.
        AppCache.get().task = fetch<TaskInfo>("/api/inspection-tasks/$taskNo")
    }

    /**
     * Inline and reified, so the callback is built with the caller's concrete T. It fails the test
     * with the url as its message if no success comes within waitFor's 20 s, and it returns the
     * body's response.
     */
    private inline fun <reified T> fetch(url: String): T {
        var got: T? = null
        ZCOkGo.get<Base<T>>(url).execute(object : JsonCallback<Base<T>>() {
            override fun onSuccess(response: Response<Base<T>>) {
                got = response.body().response
            }
        })
        assertTrue(url, waitFor { got != null })
        return got!!
    }

    /**
     * Only category 2 flows are asked for. Callers take single(), so the test fails if the task
     * holds none or more than one.
     */
    private fun flows(): List<TaskFlow> {
        var flows: List<TaskFlow>? = null
        ZCOkGo.get<Base<List<TaskFlow>>>("/api/inspection-tasks/$taskNo/inspection-flows").params("category", 2)
            .execute(object : JsonCallback<Base<List<TaskFlow>>>() {
                override fun onSuccess(response: Response<Base<List<TaskFlow>>>) {
                    flows = response.body().response
                }
            })
        assertTrue(waitFor { flows != null })
        return flows!!
    }

    /**
     * Checking the intent's target first makes a wrong screen fail here, with both class names
     * shown, and not later as a lookup or cast error.
     */
    private fun <A : Activity> open(cls: Class<A>, intent: Intent): A {
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Picks the full-car template for the technician; the picker closes and the flow is on the task. */
    private fun startFlow(): TaskFlow {
        // The host only records the started intent; open then builds the picker from it.
        TempSelectActivity.startActivity(host, arrayListOf())
        val picker = open(TempSelectActivity::class.java, shadowOf(host).nextStartedActivity)
        val rows = picker.findViewById<RecyclerView>(R.id.rv_templates)
        // the technician list opens once the store's members have loaded
        assertTrue(waitFor {
            forgetClicks()
            rows.getChildAt(0)?.findViewById<View>(R.id.startBtn)?.performClick()
            latestDialog() is ChooseTechDialog
        })
        val dialog = latestDialog() as ChooseTechDialog
        val techs = dialog.findViewById<RecyclerView>(R.id.rvSevers)
        // The list gets an explicit layout so it binds its rows and position 0 has a view holder
        // to click.
        techs.measure(0, 0); techs.layout(0, 0, 1000, 2000)
        techs.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The next click comes within the guards' window of the row click, so they are cleared
        // again.
        forgetClicks()
        dialog.findViewById<View>(R.id.startBtn).performClick()
        // The picker finishing shows that the start request went through; only then are the task's
        // flows read.
        assertTrue("picker closed", waitFor { picker.isFinishing })
        return flows().single()
    }

    @Test
    fun pickingATemplateStartsItsFlowOnTheSites() {
        val flow = startFlow()
        // The template at row 0 and the technician at position 0 of the dialog decide these two
        // values.
        assertEquals("全车检测", flow.name)
        assertEquals("张技师", flow.assignedTo?.name)

        // The flow is cached before the inspection opens, as the task screen would do.
        AppCache.get().flow = flow
        InspectionActivity.startActivity(host, flow)
        val inspection = open(InspectionActivity::class.java, shadowOf(host).nextStartedActivity)
        val root = inspection.window.decorView
        // A site name appearing on the Compose screen shows that the flow's sites have loaded.
        assertTrue(waitFor { composeTexts(root).contains("左前轮胎") })
    }

    /** A template assigned while the picker stays open (继续派工), then tapped again and handed to another technician: its flow moves to that one. */
    @Test
    fun aTemplateAssignedInThePickerIsReassignedOnASecondTap() {
        // Makes member 2 a technician too, so the dialog lists two technicians to choose from.
        StandIn.set("members/2", """{"isTechnician": true}""") // 李顾问, a second technician
        TempSelectActivity.startActivity(host, arrayListOf())
        val picker = open(TempSelectActivity::class.java, shadowOf(host).nextStartedActivity)
        val rows = picker.findViewById<RecyclerView>(R.id.rv_templates)
        // Opens the dialog from the first template and clicks the one technician row whose texts
        // contain tech. single fails if no row or more than one row matches. continueBtn confirms
        // the choice and leaves the picker open.
        val assign = { tech: String ->
            assertTrue(waitFor {
                forgetClicks()
                rows.getChildAt(0)?.findViewById<View>(R.id.startBtn)?.performClick()
                (latestDialog() as? ChooseTechDialog)?.isShowing == true
            })
            val dialog = latestDialog() as ChooseTechDialog
            val techs = dialog.findViewById<RecyclerView>(R.id.rvSevers)
            techs.measure(0, 0); techs.layout(0, 0, 1000, 2000)
            (0 until techs.adapter!!.itemCount).map { techs.findViewHolderForAdapterPosition(it)!!.itemView }
                .single { tech in texts(it) }.performClick()
            forgetClicks()
            dialog.findViewById<View>(R.id.continueBtn).performClick()
        }
        assign("李顾问")
        // The first assignment is checked on the picker's own adapter data. The second is checked
        // on the backend's flow, which must then name the other technician.
        assertTrue("assigned", waitFor { (rows.adapter as TemplateAdapter).data[0].assignTo?.name == "李顾问" })
        assign("张技师")
        assertTrue("reassigned", waitFor { flows().single().assignedTo?.name == "张技师" })
        assertTrue("picker open", !picker.isFinishing)
    }

    @Test
    fun aTemplateOfTwoCategoriesListsTheSitesOfBoth() {
        // Template 7's config is replaced by two categories, each with one group holding one site
        // (101 and 102). This happens before startFlow picks the template.
        StandIn.set("inspectionTemplates/7", """{"conf": {"categories": [
            {"id": "C1", "name": "轮胎检测", "groups": [{"id": "G1", "categoryId": "C1", "name": "轮胎", "siteIds": [101]}]},
            {"id": "C2", "name": "电气检测", "groups": [{"id": "G2", "categoryId": "C2", "name": "电气", "siteIds": [102]}]}]}}""")
        AppCache.get().flow = startFlow()
        InspectionActivity.startActivity(host, AppCache.get().flow)
        val inspection = open(InspectionActivity::class.java, shadowOf(host).nextStartedActivity)
        val root = inspection.window.decorView
        // The test waits for one category's site and then checks the other's. The failure message
        // prints every text shown.
        assertTrue(waitFor { composeTexts(root).contains("蓄电池") })
        assertTrue(composeTexts(root).toString(), composeTexts(root).contains("左前轮胎"))
    }

    @Test
    fun aSiteTakesItsPhotoAndItsSubmittedResultIsStored() {
        // Camera and audio are granted up front, so no permission request comes between the sheet
        // and the camera.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO)
        AppCache.get().flow = startFlow()
        InspectionActivity.startActivity(host, AppCache.get().flow)
        val inspection = open(InspectionActivity::class.java, shadowOf(host).nextStartedActivity)
        // Retried until the site's text is shown and clicked, which starts the site sheet.
        assertTrue(waitFor { clickComposeText(inspection.window.decorView, "左前轮胎") })
        val site = open(SiteInfoActivity::class.java, shadowOf(inspection).nextStartedActivity)
        val sheet = site.window.decorView
        // Waits until the sheet's items have loaded and the option with this text could be
        // clicked.
        ComposeProbe(site).waitUntil(what = "the site's items") { clickComposeText(sheet, "磨损严重") }
        // The photo click may follow the option click within the guards' window.
        forgetClicks()
        assertTrue(clickComposeText(sheet, "需要拍照"))
        // The camera activity is only checked as the requested target and never runs. Its shot is
        // handed over through CameraXConfig.callback instead, which !! requires the sheet to have
        // set.
        assertEquals(com.cyterio.inspectionkit.camerax.UserCameraActivity::class.java.name,
            shadowOf(site).nextStartedActivityForResult.intent.component!!.className)
        // the camera (a device) hands its shot back to the site
        val shot = File(app.cacheDir, "tyre.jpg")
        // A real 8 by 8 JPEG file is written, so there is something to upload.
        shot.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        com.cyterio.inspectionkit.camerax.CameraXConfig.callback!!.onPhotoTake(shot.path, 909)
        // submitting waits for the photo's upload; the stored result then closes the sheet
        ComposeProbe(site).waitUntil(what = "the sheet closed") { clickComposeText(sheet, "提交数据"); site.isFinishing }
        // The task is read as raw JSON so its stored sites can be checked field by field. Exactly
        // one of them must be site 101.
        val stored = fetch<com.google.gson.JsonObject>("/api/inspection-tasks/$taskNo").getAsJsonArray("inspectedSites")
            .map { it.asJsonObject }.single { it.get("siteId").asInt == 101 }
        // Only the first item is checked, and its first media must carry the uploaded photo's url.
        val item = stored.getAsJsonArray("inspectedSiteItems")[0].asJsonObject
        assertEquals(100, stored.get("abnormalLevel").asInt)
        assertTrue(item.getAsJsonArray("medias")[0].asJsonObject.get("url").asString.startsWith("https://api.workshop.example/medias/"))
    }

    @Test
    fun aCustomIssueWithItsPhotoIsStoredOnTheTask() {
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO)
        AppCache.get().flow = startFlow()
        InspectionActivity.startActivity(host, AppCache.get().flow)
        val inspection = open(InspectionActivity::class.java, shadowOf(host).nextStartedActivity)
        // Every step below acts on the inspection's Compose tree through the probe. type is given
        // the text a field shows while empty, and the value to enter.
        val screen = ComposeProbe(inspection)
        screen.waitFor("左前轮胎")
        screen.click("自定义故障")
        screen.waitFor("部件名称")
        screen.type("例如：空气滤芯", "雨刮片")
        screen.type("例如：严重老化", "胶条老化开裂")
        screen.type("例如：更换空气滤芯", "更换雨刮片")
        // the sheet's photo button (the last "添加" shown: the flow's own bar has one too), then the camera's shot
        forgetClicks()
        // The photo button is clicked by invoking its semantics OnClick action directly, not by a
        // touch event.
        screen.nodes().last { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("添加") == true }
            .config[SemanticsActions.OnClick].action!!.invoke()
        val shot = File(app.cacheDir, "wiper.jpg")
        shot.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        com.cyterio.inspectionkit.camerax.CameraXConfig.callback!!.onPhotoTake(shot.path, 909)
        // Waits until a group in the inspection's view model holds a media with a url, meaning the
        // upload has finished before the issue is saved.
        screen.waitUntil(what = "the uploaded photo") { inspectionVM(inspection).groups.any { g -> g.medias.any { !it.url.isNullOrEmpty() } } }
        // This 添加 is matched by its text rather than its description. It saves the issue, and the
        // sheet closing confirms that.
        screen.nodes().last { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == "添加" } == true }
            .config[SemanticsActions.OnClick].action!!.invoke()
        screen.waitUntil(what = "the sheet closed on the issue") { !screen.has("部件名称") }

        // The task must hold exactly one custom issue, built from the typed values and the photo.
        val stored = fetch<List<com.google.gson.JsonObject>>("/api/inspection-tasks/$taskNo/custom-issues").single()
        assertEquals("胶条老化开裂", stored.get("inspectionResult").asString)
        assertEquals("雨刮片", stored.get("siteName").asString)
        assertTrue(stored.getAsJsonArray("medias")[0].asJsonObject.get("url").asString.startsWith("https://api.workshop.example/medias/"))
    }

    /** The sheet shows its first impact (影响行车安全) picked; an issue saved so is stored with it. */
    @Test
    fun aCustomIssueIsStoredWithTheImpactItsSheetShows() {
        AppCache.get().flow = startFlow()
        InspectionActivity.startActivity(host, AppCache.get().flow)
        val inspection = open(InspectionActivity::class.java, shadowOf(host).nextStartedActivity)
        val screen = ComposeProbe(inspection)
        screen.waitFor("左前轮胎")
        screen.click("自定义故障")
        screen.waitFor("部件名称")
        screen.type("例如：空气滤芯", "雨刮片")
        // Only the part name is typed, so any stored description can only come from the impact the
        // sheet had picked.
        screen.nodes().last { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == "添加" } == true }
            .config[SemanticsActions.OnClick].action!!.invoke()
        screen.waitUntil(what = "the sheet closed on the issue") { !screen.has("部件名称") }
        val stored = fetch<List<com.google.gson.JsonObject>>("/api/inspection-tasks/$taskNo/custom-issues").single()
        // takeUnless turns a JSON null into Kotlin null, so a missing or null description fails
        // the equality check instead of throwing.
        assertEquals("影响行车安全", stored.get("description")?.takeUnless { it.isJsonNull }?.asString)
    }

    /**
     * The store's battery tester (its BLE gateway) is connected when the flow opens; its report opens the
     * battery site with the charge filled in, and its next report (charge and life) goes to that open sheet.
     */
    @Test
    fun theBatteryTestersReportOpensTheBatterySiteWithItsReading() {
        // These permissions and an enabled adapter are in place before the flow opens, so the
        // screen can reach the tester when it starts.
        shadowOf(app).grantPermissions(android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_ADVERTISE,
            android.Manifest.permission.BLUETOOTH_CONNECT)
        val adapter = (app.getSystemService(android.content.Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(adapter).setEnabled(true)
        // the tester (a device): its serial service, whose notifying characteristic carries the report
        val report = BluetoothGattCharacteristic(UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e"), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0)
        // The standard client configuration descriptor, which a client writes to switch
        // notifications on.
        report.addDescriptor(BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_WRITE))
        // Adding the characteristic ties it to this service, so report.service is set for the
        // interceptor below.
        BluetoothGattService(UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"), BluetoothGattService.SERVICE_TYPE_PRIMARY).addCharacteristic(report)
        val tester = adapter.getRemoteDevice("6E:40:00:00:00:01")
        // Runs when the app connects to the tester. It makes the service discoverable and allows
        // notifications on that gatt.
        shadowOf(tester).setGattConnectionInterceptor { gatt ->
            shadowOf(gatt).addDiscoverableService(report.service)
            shadowOf(gatt).allowCharacteristicNotification(report)
        }

        AppCache.get().flow = startFlow()
        InspectionActivity.startActivity(host, AppCache.get().flow)
        val inspection = open(InspectionActivity::class.java, shadowOf(host).nextStartedActivity)
        // Waits both for the battery site to show and for the app to have opened a gatt to the
        // tester.
        assertTrue(waitFor { composeTexts(inspection.window.decorView).contains("蓄电池") && shadowOf(tester).bluetoothGatts.isNotEmpty() })
        val gatt = shadowOf(tester).bluetoothGatts.single()
        // The connection is reported by hand; the screen's state text then changes to 已连接.
        shadowOf(gatt).notifyConnection(tester.address)
        assertTrue(waitFor { inspection.findViewById<android.widget.TextView>(R.id.tvState).text == "已连接" })

        // The plain-text report, with no frame, is fed straight into the app's gatt callback as a
        // changed characteristic.
        shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, report, "SOH: 85% 540CCA\nSOC: 90% 12.6V\n".toByteArray())
        var next: Intent? = null
        // nextStartedActivity removes each intent it returns. next therefore keeps the first
        // SiteInfoActivity intent it finds and skips any other intents started in the meantime.
        assertTrue(waitFor { next = next ?: shadowOf(inspection).nextStartedActivity?.takeIf { it.component?.className == SiteInfoActivity::class.java.name }; next != null })
        val site = next!!.getBundleExtra("data")!!.getParcelable<SiteBean>("siteBean")!!
        assertEquals("蓄电池", site.name)
        // The SOC line's 90% arrives in the site parcel as 90.0.
        assertEquals(90.0, site.checkItems.single { it.name == "蓄电池电量" }.value, 0.0)
        val sheet = open(SiteInfoActivity::class.java, next!!)
        // the tester's next report fills the open sheet
        shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, report, "SOH: 80% 500CCA\nSOC: 75% 12.4V\n".toByteArray())
        // The provider is built on the open sheet, so it returns that sheet's own ProductVM.
        val productVM = androidx.lifecycle.ViewModelProvider(sheet)[com.cyterio.inspectionkit.view_model.ProductVM::class.java]
        // The second report's SOC 75% must show as the text 75.0, and its SOH 80% as 80.0 in the
        // next check.
        assertTrue(waitFor { productVM.uiSiteItems.single { it.name == "蓄电池电量" }.itemResultNum.value == "75.0" })
        // and its life (health) after it
        assertTrue(waitFor { productVM.uiSiteItems.single { it.name == "蓄电池寿命" }.itemResultNum.value == "80.0" })
    }

    /**
     * The inspection's view model belongs to the single FullSiteFragment, not to the activity.
     * single fails if there is none or more than one.
     */
    private fun inspectionVM(activity: InspectionActivity) =
        androidx.lifecycle.ViewModelProvider(activity.supportFragmentManager.fragments.single { it is com.cyterio.inspectionkit.fragment.FullSiteFragment })[com.cyterio.inspectionkit.view_model.InspectionViewModel::class.java]

    @Test
    fun theReportShowsTheResultIsPushedAndReadsAsHistory() {
        val flow = startFlow()
        AppCache.get().flow = flow
        // The second option of site 101's first check item. Its levels become the site's result in
        // the payload below.
        val option = UserCache.cache.sites[101].checkItems[0].options[1]
        // The result is uploaded through the API instead of the sheet, so this test starts at the
        // report.
        runBlocking {
            api.uploadInspectionData(taskNo, 101, com.cyterio.inspectionkit.model.request.InspectionPayload(
                inspectionType = 1, abnormalLevel = option.abnormalLevel, severityLevel = option.severityLevel, flowId = flow.id,
                items = listOf(com.cyterio.inspectionkit.model.request.SiteItemPayload.toItemPayload(
                    com.cyterio.inspectionkit.model.ui.UISiteOption.from(option),
                    com.cyterio.inspectionkit.model.ui.UISiteItem.from(UserCache.cache.sites[101].checkItems[0]),
                )),
            ))
        }
        // The task is read again after the upload, so the cached task includes the result the
        // report shows.
        AppCache.get().task = fetch("/api/inspection-tasks/$taskNo")
        AppCache.get().hasProduct = true // the main screen's product check found the store's products

        ReportActivity.startActivity(host)
        val report = open(ReportActivity::class.java, shadowOf(host).nextStartedActivity)
        val rows = report.findViewById<RecyclerView>(R.id.rvResult)
        ComposeProbe(report).waitUntil(what = "the report rows") { shown(rows).any { it.contains("建议处理") } }
        // a row's 添加产品 opens 产品 with the store's products; a product's row opens its detail
        (0 until rows.childCount).map { rows.getChildAt(it).findViewById<View?>(R.id.addProduct) }.first { it?.isShown == true }!!.performClick()
        val picker = open(com.cyterio.inspectionkit.activity.ProductActivity::class.java, shadowOf(report).nextStartedActivity)
        // shown lays the picker out first, so its product rows exist before their texts are read.
        assertTrue(waitFor { shown(picker.window.decorView).contains("全合成机油 5W-30") })
        picker.findViewById<View>(R.id.product_item).performClick()
        assertTrue(waitFor { shown(picker.window.decorView).contains("产品详情") })
        // the flow's report is finished with its button's word
        val finish = report.findViewById<android.widget.TextView>(R.id.finishBtn)
        assertTrue(finish.isShown)
        assertEquals("完成检测", finish.text.toString())
        // Finishing must close the report, start ReportPushedActivity and mark the flow finished
        // on the backend.
        finish.performClick()
        assertTrue(waitFor { report.isFinishing })
        assertEquals(ReportPushedActivity::class.java.name, shadowOf(report).nextStartedActivity.component!!.className)
        assertEquals("finished", flows().single().status)

        // the task's report is pushed; the vehicle's service record then opens it
        var pushed = false
        // The push is posted directly with category 2, the same category that flows() reads.
        ZCOkGo.post<Base<Any>>("/api/inspection-tasks/$taskNo/inspections/finish").upJson("""{"category":2}""")
            .execute(object : JsonCallback<Base<Any>>() {
                override fun onSuccess(response: Response<Base<Any>>) { pushed = true }
            })
        assertTrue(waitFor { pushed })
        val task = fetch<TaskInfo>("/api/inspection-tasks/$taskNo")
        // The record carries only the task's numbers and the report type, as a vehicle's service
        // record would.
        val record = ServiceDetail().apply {
            taskNo = task.taskNo; orderNo = task.orderNo; reportNo = task.reportNo; reportType = "inspection"
        }
        HistoryReportActivity.startActivity(record, host)
        val history = open(HistoryReportActivity::class.java, shadowOf(host).nextStartedActivity)
        // The history counts as shown once a row with 建议处理 appears, the same text the report rows
        // showed.
        ComposeProbe(history).waitUntil(what = "the history rows") { shown(history.window.decorView).any { it.contains("建议处理") } }
    }

    /** The texts under [view] after a layout pass (a RecyclerView makes its rows only in one). */
    private fun shown(view: View): List<String> {
        // The width is fixed at 1080 and the height is capped at 4000, so the view lays out at its
        // own height up to that bound.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        view.layout(0, 0, 1080, view.measuredHeight)
        return texts(view)
    }
}
