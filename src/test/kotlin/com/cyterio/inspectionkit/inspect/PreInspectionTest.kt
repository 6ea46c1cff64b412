/*
 * Runs the pre-inspection screen for one task against the StandIn backend, which is reset before
 * each test along with the sign-in. Most tests load the task over ZCOkGo into AppCache and open
 * PreInspectionActivity with the task number. A dashboard photo is fed straight to
 * DashboardFragment.onPhotoTake, the main looper is advanced 300 ms, and
 * OrderViewModel.dashImgState is polled. The state 2 is treated as uploaded and 3 as failed.
 * fetchTask and flow re-read the task and its category-1 flows from the server after each action,
 * so the assertions check what the backend stored, not only what the screen shows. Further tests
 * cover preview and push, cancelling, a task with no flows, a Parcel round trip and reassigning
 * the technician.
 */
package com.cyterio.inspectionkit.inspect

import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.PreCheckReportActivity
import com.cyterio.inspectionkit.activity.PreInspectionActivity
import com.cyterio.inspectionkit.activity.ReportPushedActivity
import com.cyterio.inspectionkit.dialog.ChooseTechDialog
import com.cyterio.inspectionkit.erp.StandIn
import com.cyterio.inspectionkit.fragment.DashboardFragment
import com.cyterio.inspectionkit.mainscreen.signInManager
import com.cyterio.inspectionkit.mainscreen.signOut
import com.cyterio.inspectionkit.model.TaskFlow
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.RetrofitClient
import com.cyterio.inspectionkit.network.ZCOkGo
import com.cyterio.inspectionkit.utils.AppManager
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.view_model.AppCache
import com.cyterio.inspectionkit.view_model.OrderViewModel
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
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File
import java.time.Duration

/** Job: the check-in walk-around (pre-inspection) with the dashboard photo, then its report finished and pushed. Needs the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class PreInspectionTest {
    /**
     * Every test uses this task number. fetchTask and flow build their URLs from it.
     */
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
        // The callback sets task when the response arrives. Asserting waitFor's result turns a
        // missing response into a test failure, after which task!! is non-null.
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

    private fun flowStatus(id: String): String? = flow(id).status

    /**
     * Only category-1 flows are requested. first throws NoSuchElementException if the id is not
     * among them.
     */
    private fun flow(id: String): TaskFlow {
        var flows: List<TaskFlow>? = null
        ZCOkGo.get<Base<List<TaskFlow>>>("/api/inspection-tasks/$taskNo/inspection-flows")
            .params("category", 1)
            .execute(object : JsonCallback<Base<List<TaskFlow>>>() {
                override fun onSuccess(response: Response<Base<List<TaskFlow>>>) {
                    flows = response.body().response
                }
            })
        assertTrue(waitFor { flows != null })
        return flows!!.first { it.id == id }
    }

    @Test
    fun dashboardPhotoStartsTheCheckInAndTheReportIsPushed() {
        val app = RuntimeEnvironment.getApplication()
        // Every test that opens the screen puts the fetched task into AppCache before the activity
        // is built.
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
        // onPhotoTake is called directly, with request code 0, instead of going through a real
        // capture.
        dashboard.onPhotoTake(shot.absolutePath, 0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)) // the shot is handed on after 200 ms
        val orderVM = ViewModelProvider(activity)[OrderViewModel::class.java]
        // Once the state reaches 2, the server must report the dashboard flow F1001 as inprogress.
        assertTrue("uploaded", waitFor { orderVM.dashImgState.value == 2 })
        assertEquals("inprogress", flowStatus("F1001"))

        activity.findViewById<View>(R.id.previewBtn).performClick()
        // The recorded intent is reused to build the report activity, so PreCheckReportActivity
        // receives exactly the extras the preview button set.
        val preview = shadowOf(activity).nextStartedActivity
        assertEquals(PreCheckReportActivity::class.java.name, preview.component!!.className)

        val report = Robolectric.buildActivity(PreCheckReportActivity::class.java, preview).setup().get()
        report.findViewById<View>(R.id.shareBtn).performClick()
        // Waiting for the report screen to finish lets the push complete before its next started
        // activity is read.
        assertTrue(waitFor { report.isFinishing })
        assertEquals(ReportPushedActivity::class.java.name, shadowOf(report).nextStartedActivity.component!!.className)
        // The status of 2 must hold both in the cached task and on the server, so the push has to
        // update both.
        assertEquals(2, AppCache.get().task!!.preInspectionStatus)
        assertEquals(2, fetchTask().preInspectionStatus)
    }

    @Test
    fun theReportOpensForATaskWithoutExtendedProperties() {
        val app = RuntimeEnvironment.getApplication()
        // the order detail as the server sends it when the order has no extended properties
        AppCache.get().task = fetchTask().apply {
            // extendedProps is parsed as an explicit JSON null, so the order detail reaches the
            // screen with that field empty.
            orderDetail = com.google.gson.Gson().fromJson("""{"extendedProps": null}""", com.cyterio.inspectionkit.model.OrderDetail::class.java)
        }
        val activity = Robolectric.buildActivity(
            PreInspectionActivity::class.java, Intent(app, PreInspectionActivity::class.java).putExtra("taskNo", taskNo)
        ).setup().get()
        val shot = File(app.cacheDir, "dashboard.jpg")
        shot.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        (activity.supportFragmentManager.findFragmentByTag("dashBoard") as DashboardFragment).onPhotoTake(shot.absolutePath, 0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertTrue("uploaded", waitFor { ViewModelProvider(activity)[OrderViewModel::class.java].dashImgState.value == 2 })

        activity.findViewById<View>(R.id.previewBtn).performClick()
        val report = Robolectric.buildActivity(PreCheckReportActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        // the report is shown, ready to be shared, with no properties in its order card
        assertTrue(report.findViewById<View>(R.id.shareBtn).isShown)
    }

    /** A check-in item with its photo, put in a bundle as a screen hands it on, comes back whole. */
    @Test
    fun aCheckInItemWithItsPhotoSurvivesABundle() {
        // One item carrying one media entry and one option result, so each nested type's parcel
        // code is written and read.
        val request = com.cyterio.inspectionkit.model.request.ItemRequest().apply {
            siteId = 3
            items = listOf(
                com.cyterio.inspectionkit.model.request.Item(
                    itemId = 7, name = "仪表盘", medias = mutableListOf(com.cyterio.inspectionkit.model.UIMedia(url = "https://example.com/d.jpg")),
                    result = com.cyterio.inspectionkit.model.request.OptionResult("正常", "string")
                )
            )
        }
        val parcel = android.os.Parcel.obtain()
        request.writeToParcel(parcel, 0)
        // The position is rewound to 0 after writing. Otherwise createFromParcel would start
        // reading at the end of the data.
        parcel.setDataPosition(0)
        val back = com.cyterio.inspectionkit.model.request.ItemRequest.createFromParcel(parcel)
        // The parcel goes back to the pool only after back has been fully read from it.
        parcel.recycle()
        assertEquals(3, back.siteId)
        assertEquals("仪表盘", back.items!!.single().name)
        assertEquals("正常", back.items!!.single().result?.value)
        assertEquals("https://example.com/d.jpg", back.items!!.single().medias.single().url)
    }

    @Test
    fun cancellingTheCheckInClosesItAndResetsTheTask() {
        val app = RuntimeEnvironment.getApplication()
        AppCache.get().task = fetchTask()
        val activity = Robolectric.buildActivity(
            PreInspectionActivity::class.java, Intent(app, PreInspectionActivity::class.java).putExtra("taskNo", taskNo)
        ).setup().get()

        // ivRight opens a list AlertDialog. Picking item 0 leads, in this test, to a second dialog
        // whose confirm button is then pressed.
        activity.findViewById<View>(R.id.ivRight).performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        latestDialog()!!.findViewById<View>(R.id.confirmBtn).performClick()

        assertTrue(waitFor { activity.isFinishing })
        // Cancelling must reset the server's preInspectionStatus to 0 and set flow F1001 back to
        // pending.
        assertEquals(0, fetchTask().preInspectionStatus)
        assertEquals("pending", flowStatus("F1001"))
    }

    @Test
    fun dashboardLooksUpItsFlowWhenTheTaskCarriesNone() {
        val app = RuntimeEnvironment.getApplication()
        // With the task's flow list emptied, the screen can only show the receptionist after
        // finding the flow itself, which is why this check waits.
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
        // The outage flag is switched on only around the upload and switched off in finally. The
        // retry below, and any later test, then run against a working backend.
        StandIn.set("system", """{"outage":true}""")
        try {
            (activity.supportFragmentManager.findFragmentByTag("dashBoard") as DashboardFragment).onPhotoTake(shot.absolutePath, 0)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
            // The state 3 is what this test treats as a failed upload.
            assertTrue("upload failed", waitFor { orderVM.dashImgState.value == 3 })
        } finally {
            StandIn.set("system", """{"outage":false}""")
        }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.errorTip).visibility)
        activity.findViewById<View>(R.id.previewBtn).performClick()
        // While the upload stands failed, tapping preview must start no activity.
        assertEquals(null, shadowOf(activity).nextStartedActivity)

        // Tapping the error tip retries the upload. After success the state must return to 2 and
        // the cover view must be gone.
        activity.findViewById<View>(R.id.errorTip).performClick()
        assertTrue("retried", waitFor { orderVM.dashImgState.value == 2 })
        assertEquals(View.GONE, activity.findViewById<View>(R.id.coverView).visibility)
    }

    /** The check-in handed to a technician on the dashboard (派工) moves the appearance flow to that technician too. */
    @Test
    fun assigningTheCheckInMovesTheAppearanceFlowToo() {
        val app = RuntimeEnvironment.getApplication()
        // signed in as the login screen does (its user and store kept), with what the main screen caches at start: the store's members
        signInManager()
        try {
            // runBlocking waits for the suspend getMembers call. orEmpty turns a missing list into
            // an empty one, and filterNotNull drops null members.
            UserCache.cache.members = runBlocking { RetrofitClient.getInstance().create(ApiService::class.java).getMembers() }
                .response.orEmpty().filterNotNull()
            AppCache.get().task = fetchTask()
            val activity = Robolectric.buildActivity(
                PreInspectionActivity::class.java, Intent(app, PreInspectionActivity::class.java).putExtra("taskNo", taskNo)
            ).setup().get()
            // Before reassignment, the appearance flow F1002 must be held by member id 1.
            assertEquals("1", flow("F1002").assignedTo?.id)

            activity.findViewById<View>(R.id.editBtn).performClick()
            val dialog = latestDialog() as ChooseTechDialog
            val techs = dialog.findViewById<RecyclerView>(R.id.rvSevers)
            // The dialog's list is laid out by hand so that position 0 has a view holder to click.
            techs.measure(0, 0); techs.layout(0, 0, 1000, 2000)
            techs.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            forgetClicks()
            dialog.findViewById<View>(R.id.startBtn).performClick()
            latestDialog()!!.findViewById<View>(R.id.confirmBtn).performClick()
            // Both flows must end up with the member at list position 0, expected to be id 3. Each
            // flow is polled on its own because the two updates may land at different times.
            assertTrue("dashboard assigned", waitFor { flow("F1001").assignedTo?.id == "3" })
            assertTrue("appearance assigned", waitFor { flow("F1002").assignedTo?.id == "3" })
        } finally {
            signOut() // later tests start signed out
        }
    }
}
