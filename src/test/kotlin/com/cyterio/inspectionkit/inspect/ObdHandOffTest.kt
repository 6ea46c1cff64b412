package com.cyterio.inspectionkit.inspect

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Environment
import android.view.View
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.OBDManagerActivity
import com.cyterio.inspectionkit.dialog.TipsDialog
import com.cyterio.inspectionkit.utils.AppManager
import com.cyterio.inspectionkit.utils.OBDUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

/** Job: from device management the external OBD app is opened for a vehicle-data update. */
@RunWith(RobolectricTestRunner::class)
class ObdHandOffTest {

    private val obdApp = ComponentName(OBDUtil.OBD_PACKAGE_NAME, OBDUtil.OBD_INTERNAL_ACTIVITY)

    /** The app has gone through its start screen, which marks it started. */
    @Before
    fun setUp() = AppManager.get().setAppStatus(1)

    @Test
    fun vehicleDataUpdateIsHandedToTheObdApp() {
        val app = RuntimeEnvironment.getApplication()
        // The diagnosis app (the host's) is installed.
        shadowOf(app.packageManager).addActivityIfNotPresent(obdApp)
        shadowOf(app.packageManager).addIntentFilterForActivity(obdApp, IntentFilter(Intent.ACTION_VIEW))
        shadowOf(app).checkActivities(true)

        val activity = Robolectric.buildActivity(OBDManagerActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.updateVehicle).performClick()

        val started = shadowOf(app).nextStartedActivity
        assertEquals(obdApp, started.component)
        assertEquals("Mode_UpdateCar", started.getStringExtra("ExtraAction"))
        assertNull(started.getStringExtra("OBD_FUNCTION_TYPE"))
    }

    @Test
    fun withoutTheObdAppTheUserIsAskedToInstallIt() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).checkActivities(true)

        val activity = Robolectric.buildActivity(OBDManagerActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.updateApp).performClick()

        assertNull(shadowOf(app).nextStartedActivity)
        val tips = latestDialog() as TipsDialog
        assertTrue(tips.isShowing)
        assertEquals("请先安装OBD诊断APP", tips.msg)
    }

    @Test
    fun theObdAppsReportBecomesOneEntryPerHealthySystemAndPerFault() {
        // What the OBD app leaves behind after a diagnosis, on the shared storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val dir = File(Environment.getExternalStorageDirectory(), "TabScan/External").apply { mkdirs() }
        File(dir, "obdreport.json").writeText(
            """{"vehicle_vin":"LSVAU2180N2183294","inspection_results":{
              "healthy_system":[{"system_description":"安全气囊"}],
              "faulty_system":[
                {"system_description":"发动机","faults":[
                  {"fault_code":"P0301","fault_status":"当前","fault_description":"1缸失火"},
                  {"fault_code":"P0420","fault_status":"历史","fault_description":"催化效率低"}]},
                {"system_description":"变速箱","faults":[]}]}}"""
        )

        val entries = OBDUtil.convertReport().map { it.asJsonObject }
        assertEquals(listOf("安全气囊", "发动机", "发动机"), entries.map { it["sourceModule"].asString })
        assertEquals(listOf(null, "P0301", "P0420"), entries.map { it["code"]?.asString })
        assertEquals("1缸失火", entries[1]["description"].asString)
        assertTrue(entries.all { it["status"].asInt == 90 })
        assertEquals("LSVAU2180N2183294", OBDUtil.readVin())
    }
}
