package com.cyterio.inspectionkit.orders

import android.Manifest
import android.graphics.Bitmap
import android.view.View
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.recyclerview.widget.RecyclerView
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.AddTaskActivity
import com.cyterio.inspectionkit.activity.BrandActivity
import com.cyterio.inspectionkit.activity.MainActivity
import com.cyterio.inspectionkit.activity.ScanLicenseActivity
import com.cyterio.inspectionkit.ai.ComposeProbe
import com.cyterio.inspectionkit.activity.ShareQrCodeActivity
import com.cyterio.inspectionkit.activity.TaskDetailActivity
import com.cyterio.inspectionkit.dialog.TipsDialog
import com.cyterio.inspectionkit.dialog.VehicleDialog
import com.cyterio.inspectionkit.fragment.AddOrderFragment
import com.cyterio.inspectionkit.view_model.AppCache
import com.cyterio.inspectionkit.erp.StandIn
import com.cyterio.inspectionkit.fragment.ScanFragment
import com.cyterio.inspectionkit.inspect.WeChatSdkRunner
import com.cyterio.inspectionkit.mainscreen.signInManager
import com.cyterio.inspectionkit.mainscreen.signOut
import com.lzy.okgo.OkGo
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Scanning a VIN for a new work order: the main screen's "新建工单" opens the order form, whose VIN
 * scan opens the scanner; the photo goes to OCR (the stand-in reads nothing in it),
 * the VIN is typed on the scan dialog's keyboard instead, the vehicle's service history is looked
 * up, and confirming hands the VIN and the last visit's customer to the order form. Needs the
 * stand-in. A plain new order goes from "新建工单" through the service advisor, business type and
 * service-item pickers to the preview and is sent; one for a car with an open order is refused, and
 * the refusal's "查看" opens that order.
 */
@RunWith(WeChatSdkRunner::class)
class ScanVinTest {

    @Before
    fun setUp() {
        StandIn.reset()
        signInManager()
        loadStoreConfig()
        freshTaps()
    }

    @After
    fun tearDown() {
        freshTaps()
        signOut()
        // The new order's vehicle may not get a second open order: the stand-in goes back to its seed.
        StandIn.reset()
    }

    @Test
    fun typedVinFindsTheVehiclesHistoryAndFillsTheForm() {
        // "新建工单" asks for the camera and microphone first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val main = ComposeProbe(Robolectric.buildActivity(MainActivity::class.java).setup().visible().get())
        main.waitFor("新建工单")
        main.click("新建工单")
        val form = Robolectric.buildActivity(AddTaskActivity::class.java, shadowOf(main.activity()).nextStartedActivity)
            .setup().visible().get()
        val formRoot = form.window.decorView
        waitFor { composeTexts(formRoot).contains("下一步") }

        // CameraX has no camera here: the scanner runs without its preview, as with the camera refused,
        // and the test hands it the shot.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA)
        // The VIN row's scan icon (the plate row's comes first).
        main.nodes().filter { "扫描" in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }[1]
            .config[SemanticsActions.OnClick].action!!.invoke()
        main.idle()
        val scanner = Robolectric.buildActivity(ScanLicenseActivity::class.java, shadowOf(form).nextStartedActivity)
            .setup().visible().get()
        val scan = scanner.supportFragmentManager.fragments.filterIsInstance<ScanFragment>().single()
        // The camera hands over its shot.
        scan.onImageTaken(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888))
        waitFor { (ShadowDialog.getLatestDialog() as? VehicleDialog)?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as VehicleDialog
        assertEquals("VIN识别失败，可手动输入", dialog.findViewById<TextView>(R.id.resultTips).text.toString())

        // 沪C24680's VIN, key by key; the seventeenth key looks the vehicle up.
        "LGBH52E05K4000003".forEachIndexed { i, c -> dialog.onInput(c.toString(), i) }
        val count = dialog.findViewById<TextView>(R.id.recordCount)
        waitFor { count.text.toString() == "1条服务记录" }
        assertEquals("1条服务记录", count.text.toString())

        // The dialog ignores a tap within a second of the one before (CommUtil.isFastClick).
        Thread.sleep(1000)
        dialog.findViewById<View>(R.id.confirmBtn).performClick()
        waitFor { scanner.isFinishing }
        assertTrue(scanner.isFinishing)
        waitFor { composeTexts(formRoot).contains("示例物流公司") }
        val texts = composeTexts(formRoot)
        assertTrue(texts.toString(), texts.contains("示例物流公司"))
        assertTrue(texts.toString(), texts.any { it.contains("LGBH52E05K4000003") })
    }

    @Test
    fun aLetterInTheCheckPositionIsNoValidVin() {
        // LSVAG2186E2100001's check digit is 6; F also counts 6 in the weights' table but is no digit.
        assertTrue(com.cyterio.inspectionkit.utils.VinUtil.checkVIN("LSVAG2186E2100001"))
        assertFalse(com.cyterio.inspectionkit.utils.VinUtil.checkVIN("LSVAG218FE2100001"))
    }

    @Test
    fun aTypedVinFillsTheVehicle() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val main = ComposeProbe(Robolectric.buildActivity(MainActivity::class.java).setup().visible().get())
        main.click("新建工单")
        val form = Robolectric.buildActivity(AddTaskActivity::class.java, shadowOf(main.activity()).nextStartedActivity)
            .setup().visible().get()
        main.waitFor("下一步")
        val order = (form.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.fragments.first() as AddOrderFragment).orderVM
        // 沪C24680's VIN, as the VIN row hands it over; the vehicle's model comes from the VIN lookup
        order.updateBaseField("vin", "LGBH52E05K4000003")
        main.waitUntil(what = "the looked-up vehicle") { order.orderUIState.value.config.vehicleModel == "汉 EV" }
        assertEquals("比亚迪", order.orderUIState.value.config.vehicleBrandName)
    }

    @Test
    fun vehicleModelTappedDuringTheVinLookupShowsNoTip() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        // A slow network: the VIN lookup is held before it leaves until 车型 has been tapped.
        val client = OkGo.getInstance().okHttpClient
        val held = CountDownLatch(1)
        fun lookups() = client.dispatcher.runningCalls().filter { it.request().url.encodedPath == "/api/vehicle-info/vin-info" }
        OkGo.getInstance().setOkHttpClient(client.newBuilder().addInterceptor { chain ->
            if (chain.request().url.encodedPath == "/api/vehicle-info/vin-info") held.await(20, TimeUnit.SECONDS)
            chain.proceed(chain.request())
        }.build())
        try {
            val main = ComposeProbe(Robolectric.buildActivity(MainActivity::class.java).setup().visible().get())
            main.click("新建工单")
            val form = Robolectric.buildActivity(AddTaskActivity::class.java, shadowOf(main.activity()).nextStartedActivity)
                .setup().visible().get()
            main.type("请输入17位VIN", "LGBH52E05K4000003")
            assertEquals(1, lookups().size)
            main.click("车型")
            val picker = shadowOf(form).nextStartedActivity
            assertEquals(BrandActivity::class.java.name, picker.component?.className)
            Robolectric.buildActivity(BrandActivity::class.java, picker).setup().visible()
            held.countDown()
            // The cancelled lookup ends; what it would call back is on the main looper by then.
            waitFor { lookups().isEmpty() }
            val tip = ShadowDialog.getLatestDialog() as? TipsDialog
            assertFalse(tip?.msg.orEmpty(), tip?.isShowing == true)
        } finally {
            held.countDown()
            OkGo.getInstance().setOkHttpClient(client)
        }
    }

    /** The window on top that shows [text]. */
    private fun top(text: String): View {
        waitFor { windowViews().any { text in composeTexts(it) } }
        return windowViews().last { text in composeTexts(it) }
    }

    /**
     * From the main screen's "新建工单", fills [plate]'s order ([onPlate] runs once the plate is in), picks its
     * services and sends it from the preview; returns the form.
     */
    private fun sendNewOrder(plate: String, onPlate: () -> Unit = {}): AddTaskActivity {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val main = ComposeProbe(Robolectric.buildActivity(MainActivity::class.java).setup().visible().get())
        main.waitFor("新建工单")
        main.click("新建工单")
        val form = Robolectric.buildActivity(AddTaskActivity::class.java, shadowOf(main.activity()).nextStartedActivity)
            .setup().visible().get()
        main.waitFor("下一步")

        // The plate keyboard, the VIN scan and the vehicle picker have their own tests: their results go
        // to the form's view model as they hand them over.
        val order = (form.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.fragments.first() as AddOrderFragment).orderVM
        order.updateBaseField("license_plate", plate)
        onPlate()
        order.updateBaseField("vin", "LSVAG2188E2107001")
        main.idle(500)
        order.updateBaseField("mileage", "12000")
        order.updateBaseField("vehicle_name", "大众 朗逸 1.5L")

        // The main screen stays open below the form: each tap goes to the form's window or the sheet
        // on top of it.
        val formRoot = form.window.decorView
        assertTrue(clickComposeText(formRoot, "服务顾问"))
        val agents = top("选择服务顾问")
        waitFor { "李顾问" in composeTexts(agents) }
        assertTrue(clickComposeText(agents, "李顾问"))
        assertTrue(clickComposeText(agents, "确定"))
        assertTrue(clickComposeText(formRoot, "+ 添加"))
        assertTrue(clickComposeText(top("请选择业务类型"), "保养"))
        assertTrue(clickComposeText(formRoot, "服务项目"))
        // The catalog's own category comes after the vehicle's service items.
        waitFor { "保养" in composeTexts(formRoot) }
        assertTrue(clickComposeText(formRoot, "保养"))
        waitFor { "更换机油" in composeTexts(formRoot) }
        assertTrue(clickComposeText(formRoot, "更换机油"))
        assertTrue(clickComposeText(formRoot, "确认"))
        waitFor { "包含1个服务项目" in composeTexts(formRoot) }

        // An item no one works on yet is assigned first.
        assertTrue(clickComposeText(formRoot, "下一步"))
        assertTrue(clickComposeText(top("现在派工"), "现在派工"))
        assertTrue(clickComposeText(top("张技师"), "张技师"))
        waitFor { windowViews().none { "张技师" in composeTexts(it) && it != formRoot } }
        assertTrue(composeTexts(formRoot).toString(), composeTexts(formRoot).containsAll(listOf("李顾问", "保养")))
        assertTrue(clickComposeText(formRoot, "下一步"))
        waitFor { form.findViewById<View>(R.id.confirmBtn)?.hasOnClickListeners() == true }
        // 工单预览's 服务项目 shows the order's item in a row of its own
        val items = form.findViewById<RecyclerView>(R.id.rvItems)
        waitFor { (0 until items.childCount).any { items.getChildAt(it).height > 0 } }
        assertEquals(listOf("1.更换机油"), (0 until items.childCount).map { items.getChildAt(it) }
            .filter { it.isShown && it.height > 0 }.map { it.findViewById<TextView>(R.id.siteName).text.toString() })
        form.findViewById<View>(R.id.confirmBtn).performClick()
        return form
    }

    @Test
    fun newOrderFromTheMainScreenIsSentWithItsPickedServices() {
        val plate = "粤B" + (10000 + (System.nanoTime() % 90000).toInt())
        val form = sendNewOrder(plate)
        waitFor { form.isFinishing }
        assertEquals(ShareQrCodeActivity::class.java.name, shadowOf(form).nextStartedActivity.component?.className)
        val created = AppCache.get().task
        assertEquals(plate, created?.licensePlateNo)
        assertTrue(created?.taskNo.orEmpty().startsWith("T"))
    }

    @Test
    fun aSecondOrderForACarWithAnOpenOrderOffersToViewIt() {
        // 沪B67890's order T202505060002 is open: the form offers it at once (declined here), the stand-in refuses the order
        val form = sendNewOrder("沪B67890") { assertTrue(clickComposeText(top("查看工单"), "取消")) }
        val refusal = top("出错了")
        assertTrue(composeTexts(refusal).toString(), "该车辆已有进行中的工单: T202505060002" in composeTexts(refusal))
        assertTrue(clickComposeText(refusal, "查看"))
        val hub = ComposeProbe(Robolectric.buildActivity(TaskDetailActivity::class.java, shadowOf(form).nextStartedActivity)
            .setup().visible().get())
        listOf("O202505060002", "沪B67890").forEach { hub.waitFor(it) }
    }
}
