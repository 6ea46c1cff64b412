package com.cyterio.inspectionkit.inspect

import android.app.Activity
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.DeliveryCheckActivity
import com.cyterio.inspectionkit.activity.DeliveryReportActivity
import com.cyterio.inspectionkit.ai.ComposeProbe
import com.cyterio.inspectionkit.dialog.ChooseTechDialog
import com.cyterio.inspectionkit.erp.StandIn
import com.cyterio.inspectionkit.fragment.AddReworkFragment
import com.cyterio.inspectionkit.mainscreen.signInManager
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.RetrofitClient
import com.cyterio.inspectionkit.network.ZCOkGo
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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** Job: the delivery check of a task, checked item by item, then its report. Needs the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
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

    private fun waitForStarted(activity: Activity): android.content.Intent {
        var next: android.content.Intent? = null
        ComposeProbe(activity).waitUntil(what = "the next screen") { next = next ?: shadowOf(activity).nextStartedActivity; next != null }
        return next!!
    }
}
