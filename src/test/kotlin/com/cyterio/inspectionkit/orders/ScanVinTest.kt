package com.cyterio.inspectionkit.orders

import android.Manifest
import android.graphics.Bitmap
import android.view.View
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.AddTaskActivity
import com.cyterio.inspectionkit.activity.MainActivity
import com.cyterio.inspectionkit.activity.ScanLicenseActivity
import com.cyterio.inspectionkit.ai.ComposeProbe
import com.cyterio.inspectionkit.dialog.VehicleDialog
import com.cyterio.inspectionkit.erp.StandIn
import com.cyterio.inspectionkit.fragment.ScanFragment
import com.cyterio.inspectionkit.inspect.WeChatSdkRunner
import com.cyterio.inspectionkit.mainscreen.signInManager
import com.cyterio.inspectionkit.mainscreen.signOut
import org.junit.Assert.assertEquals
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
 * stand-in.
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
}
