package com.cyterio.inspectionkit.inspect

import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.PreCheckReportActivity
import com.cyterio.inspectionkit.activity.PreInspectionActivity
import com.cyterio.inspectionkit.activity.ReportPushedActivity
import com.cyterio.inspectionkit.erp.StandIn
import com.cyterio.inspectionkit.fragment.DashboardFragment
import com.cyterio.inspectionkit.model.TaskFlow
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.ZCOkGo
import com.cyterio.inspectionkit.utils.AppManager
import com.cyterio.inspectionkit.view_model.AppCache
import com.cyterio.inspectionkit.view_model.OrderViewModel
import com.lzy.okgo.model.Response
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File
import java.time.Duration

/** Job: the check-in walk-around (pre-inspection) with the dashboard photo, then its report finished and pushed. Needs the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class PreInspectionTest {
    private val taskNo = "T202505060001"

    @Before
    fun setUp() {
        StandIn.reset()
        signIn()
        forgetClicks()
        AppManager.get().setAppStatus(1) // started from the launcher, as the app is
    }

    /** The task as the task detail loads it from the stand-in. */
    private fun fetchTask(): TaskInfo {
        var task: TaskInfo? = null
        ZCOkGo.get<Base<TaskInfo>>("/api/inspection-tasks/$taskNo")
            .execute(object : JsonCallback<Base<TaskInfo>>() {
                override fun onSuccess(response: Response<Base<TaskInfo>>) {
                    task = response.body().response
                }
            })
        assertTrue(waitFor { task != null })
        return task!!
    }

    private fun flowStatus(id: String): String? {
        var flows: List<TaskFlow>? = null
        ZCOkGo.get<Base<List<TaskFlow>>>("/api/inspection-tasks/$taskNo/inspection-flows")
            .params("category", 1)
            .execute(object : JsonCallback<Base<List<TaskFlow>>>() {
                override fun onSuccess(response: Response<Base<List<TaskFlow>>>) {
                    flows = response.body().response
                }
            })
        assertTrue(waitFor { flows != null })
        return flows!!.first { it.id == id }.status
    }

    @Test
    fun dashboardPhotoStartsTheCheckInAndTheReportIsPushed() {
        val app = RuntimeEnvironment.getApplication()
        AppCache.get().task = fetchTask()
        val activity = Robolectric.buildActivity(
            PreInspectionActivity::class.java, Intent(app, PreInspectionActivity::class.java).putExtra("taskNo", taskNo)
        ).setup().get()
        assertEquals("沪A12345", activity.findViewById<TextView>(R.id.carNumber).text.toString())
        assertEquals("王店长", activity.findViewById<TextView>(R.id.userName).text.toString())

        // the camera hands its shot back to the dashboard step
        val shot = File(app.cacheDir, "dashboard.jpg")
        shot.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val dashboard = activity.supportFragmentManager.findFragmentByTag("dashBoard") as DashboardFragment
        dashboard.onPhotoTake(shot.absolutePath, 0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)) // the shot is handed on after 200 ms
        val orderVM = ViewModelProvider(activity)[OrderViewModel::class.java]
        assertTrue("uploaded", waitFor { orderVM.dashImgState.value == 2 })
        assertEquals("inprogress", flowStatus("F1001"))

        activity.findViewById<View>(R.id.previewBtn).performClick()
        val preview = shadowOf(activity).nextStartedActivity
        assertEquals(PreCheckReportActivity::class.java.name, preview.component!!.className)

        val report = Robolectric.buildActivity(PreCheckReportActivity::class.java, preview).setup().get()
        report.findViewById<View>(R.id.shareBtn).performClick()
        assertTrue(waitFor { report.isFinishing })
        assertEquals(ReportPushedActivity::class.java.name, shadowOf(report).nextStartedActivity.component!!.className)
        assertEquals(2, AppCache.get().task!!.preInspectionStatus)
        assertEquals(2, fetchTask().preInspectionStatus)
    }

    @Test
    fun cancellingTheCheckInClosesItAndResetsTheTask() {
        val app = RuntimeEnvironment.getApplication()
        AppCache.get().task = fetchTask()
        val activity = Robolectric.buildActivity(
            PreInspectionActivity::class.java, Intent(app, PreInspectionActivity::class.java).putExtra("taskNo", taskNo)
        ).setup().get()

        activity.findViewById<View>(R.id.ivRight).performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        latestDialog()!!.findViewById<View>(R.id.confirmBtn).performClick()

        assertTrue(waitFor { activity.isFinishing })
        assertEquals(0, fetchTask().preInspectionStatus)
        assertEquals("pending", flowStatus("F1001"))
    }

    @Test
    fun dashboardLooksUpItsFlowWhenTheTaskCarriesNone() {
        val app = RuntimeEnvironment.getApplication()
        AppCache.get().task = fetchTask().apply { preInspectionFlows.clear() }
        val activity = Robolectric.buildActivity(
            PreInspectionActivity::class.java, Intent(app, PreInspectionActivity::class.java).putExtra("taskNo", taskNo)
        ).setup().get()
        val receptionist = activity.findViewById<TextView>(R.id.userName)
        assertTrue(waitFor { receptionist.text.toString() == "王店长" })
    }

    @Test
    fun aDashboardPhotoThatFailsToUploadHoldsThePreviewUntilRetried() {
        val app = RuntimeEnvironment.getApplication()
        AppCache.get().task = fetchTask()
        val activity = Robolectric.buildActivity(
            PreInspectionActivity::class.java, Intent(app, PreInspectionActivity::class.java).putExtra("taskNo", taskNo)
        ).setup().get()
        val orderVM = ViewModelProvider(activity)[OrderViewModel::class.java]
        val shot = File(app.cacheDir, "dashboard.jpg")
        shot.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        StandIn.set("system", """{"outage":true}""")
        try {
            (activity.supportFragmentManager.findFragmentByTag("dashBoard") as DashboardFragment).onPhotoTake(shot.absolutePath, 0)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
            assertTrue("upload failed", waitFor { orderVM.dashImgState.value == 3 })
        } finally {
            StandIn.set("system", """{"outage":false}""")
        }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.errorTip).visibility)
        activity.findViewById<View>(R.id.previewBtn).performClick()
        assertEquals(null, shadowOf(activity).nextStartedActivity)

        activity.findViewById<View>(R.id.errorTip).performClick()
        assertTrue("retried", waitFor { orderVM.dashImgState.value == 2 })
        assertEquals(View.GONE, activity.findViewById<View>(R.id.coverView).visibility)
    }
}
