/*
 * Checks three hand-offs between this app and the external OBD diagnosis app under Robolectric.
 * With the OBD activity registered in the shadow package manager, the update-vehicle button must
 * start it with ExtraAction set to Mode_UpdateCar. With nothing registered and activity checking
 * on, the update-app button must start nothing and show a TipsDialog instead. The third test
 * writes a report file to emulated external storage, runs MainActivity and sends the completion
 * broadcast. It then polls the task's trouble-codes endpoint until entries appear, and checks for
 * one entry per healthy system and one per fault. setUp sets the app status to 1 before each test.
 */
package com.cyterio.inspectionkit.inspect

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Environment
import android.view.View
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.MainActivity
import com.cyterio.inspectionkit.activity.OBDManagerActivity
import com.cyterio.inspectionkit.dialog.TipsDialog
import com.cyterio.inspectionkit.erp.StandIn
import com.cyterio.inspectionkit.mainscreen.signInManager
import com.cyterio.inspectionkit.mainscreen.signOut
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.ZCOkGo
import com.cyterio.inspectionkit.ui.phoneHost
import com.google.gson.JsonArray
import com.lzy.okgo.model.Response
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

    /**
     * The component the tests register and expect to be started. It is built from OBDUtil's
     * constants, so it follows them if they change.
     */
    private val obdApp = ComponentName(OBDUtil.OBD_PACKAGE_NAME, OBDUtil.OBD_INTERNAL_ACTIVITY)

    /** The app has gone through its start screen, which marks it started. */
    @Before
    fun setUp() = AppManager.get().setAppStatus(1)

    @Test
    fun vehicleDataUpdateIsHandedToTheObdApp() {
        val app = RuntimeEnvironment.getApplication()
        // The diagnosis app (the host's) is installed.
        shadowOf(app.packageManager).addActivityIfNotPresent(obdApp)
        // An ACTION_VIEW filter lets an implicit view intent resolve to the OBD activity, not only
        // an explicit one.
        shadowOf(app.packageManager).addIntentFilterForActivity(obdApp, IntentFilter(Intent.ACTION_VIEW))
        // With checkActivities(true), starting an activity that nothing resolves throws
        // ActivityNotFoundException instead of being quietly recorded. The second test can
        // therefore pass only if the screen checks for the OBD app before starting it.
        shadowOf(app).checkActivities(true)

        val activity = Robolectric.buildActivity(OBDManagerActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.updateVehicle).performClick()

        // nextStartedActivity pops the most recent recorded start. If none was recorded, it
        // returns null and the next line fails with NullPointerException.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(obdApp, started.component)
        assertEquals("Mode_UpdateCar", started.getStringExtra("ExtraAction"))
        // The vehicle-update path must leave OBD_FUNCTION_TYPE unset, and getStringExtra returns
        // null for a key that is absent.
        assertNull(started.getStringExtra("OBD_FUNCTION_TYPE"))
    }

    @Test
    fun withoutTheObdAppTheUserIsAskedToInstallIt() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).checkActivities(true)

        val activity = Robolectric.buildActivity(OBDManagerActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.updateApp).performClick()

        // The OBD component is not registered in this test, so the button must record no activity
        // start at all.
        assertNull(shadowOf(app).nextStartedActivity)
        val tips = latestDialog() as TipsDialog
        assertTrue(tips.isShowing)
        // The message is compared literally, so any change to the dialog's wording breaks this
        // test.
        assertEquals("请先安装OBD诊断APP", tips.msg)
    }

    /** The OBD app's finished diagnosis, reported back while the main screen runs, lands on the vehicle's task. Needs the backend stand-in. */
    @Test
    fun theObdAppsReportIsStoredOnTheVehiclesTask() {
        // StandIn is reset first so that trouble codes written by earlier tests cannot satisfy the
        // poll below.
        StandIn.reset()
        phoneHost()
        signInManager()
        val app = RuntimeEnvironment.getApplication()
        // What the OBD app leaves behind after a diagnosis, on the shared storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val dir = File(Environment.getExternalStorageDirectory(), "TabScan/External").apply { mkdirs() }
        // The report has one healthy system, one faulty system with two faults, and one faulty
        // system with an empty fault list. The expected three stored entries show that the system
        // with no faults produces no entry.
        File(dir, "obdreport.json").writeText(
            """{"vehicle_vin":"LSVAA4182E2000001","inspection_results":{
              "healthy_system":[{"system_description":"安全气囊"}],
              "faulty_system":[
                {"system_description":"发动机","faults":[
                  {"fault_code":"P0301","fault_status":"当前","fault_description":"1缸失火"},
                  {"fault_code":"P0420","fault_status":"历史","fault_description":"催化效率低"}]},
                {"system_description":"变速箱","faults":[]}]}}"""
        )
        // visible() takes the main screen through onResume and attaches its window, which is the
        // state it is in when the broadcast arrives.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible()
        try {
            // the OBD app's broadcast when its report is written
            app.sendBroadcast(Intent("eucleia.action.COMPLETE_REPORT"))
            var codes: JsonArray? = null
            // Each pass sends a fresh GET and sleeps 200 ms so the callback can set codes. The
            // loop ends once a non-empty list has been read.
            assertTrue("stored", waitFor {
                ZCOkGo.get<Base<JsonArray>>("/api/inspection-tasks/T202505060001/trouble-codes").execute(object : JsonCallback<Base<JsonArray>>() {
                    override fun onSuccess(response: Response<Base<JsonArray>>) {
                        codes = response.body().response
                    }
                })
                Thread.sleep(200)
                (codes?.size() ?: 0) > 0
            })
            // codes is non-null here because the waitFor above ended only on a non-empty list.
            val stored = codes!!.map { it.asJsonObject }
            // one entry per healthy system and per fault
            assertEquals(listOf("安全气囊", "发动机", "发动机"), stored.map { it["sourceModule"].asString })
            // The healthy system's entry has no code member. JsonObject.get then returns null, and
            // the safe call maps it to null rather than throwing.
            assertEquals(listOf(null, "P0301", "P0420"), stored.map { it["code"]?.asString })
            assertEquals("1缸失火", stored[1]["description"].asString)
        } finally {
            // The main screen is torn down and the session signed out in finally, so a failed
            // assertion does not carry them into later tests.
            main.pause().stop().destroy()
            signOut()
        }
    }
}
