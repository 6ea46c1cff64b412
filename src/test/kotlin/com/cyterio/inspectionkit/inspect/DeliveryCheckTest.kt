package com.cyterio.inspectionkit.inspect

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.DeliveryCheckActivity
import com.cyterio.inspectionkit.activity.DeliveryReportActivity
import com.cyterio.inspectionkit.ai.ComposeProbe
import com.cyterio.inspectionkit.erp.StandIn
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.ZCOkGo
import com.cyterio.inspectionkit.ui.texts
import com.cyterio.inspectionkit.utils.AppManager
import com.cyterio.inspectionkit.view_model.AppCache
import com.lzy.okgo.model.Response
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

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
        var task: TaskInfo? = null
        ZCOkGo.get<Base<TaskInfo>>("/api/inspection-tasks/$taskNo").execute(object : JsonCallback<Base<TaskInfo>>() {
            override fun onSuccess(response: Response<Base<TaskInfo>>) {
                task = response.body().response
            }
        })
        assertTrue(waitFor { task != null })
        AppCache.get().task = task
    }

    @Test
    fun checkedItemsLeadToTheDeliveryReport() {
        // the task detail opens the check when the task is finished
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        DeliveryCheckActivity.startActivity(host)
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(DeliveryCheckActivity::class.java.name, intent.component!!.className)
        val check = Robolectric.buildActivity(DeliveryCheckActivity::class.java, intent).setup().get()
        val rows = check.findViewById<RecyclerView>(R.id.rvCheckItems)
        val probe = ComposeProbe(check)
        val shown = waitFor {
            probe.idle()
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
            rows.layout(0, 0, 1080, rows.measuredHeight)
            texts(rows).any { it.contains("车辆外观") }
        }
        assertTrue("data ${check.adapter.data.size} rows ${rows.adapter?.itemCount}/${rows.childCount} lm ${rows.layoutManager} toast ${org.robolectric.shadows.ShadowToast.getTextOfLatestToast()} ${texts(check.window.decorView)}", shown)

        rows.findViewById<View>(R.id.checked).performClick()
        forgetClicks()
        check.findViewById<View>(R.id.previewBtn).performClick()
        val toReport = waitForStarted(check)
        assertEquals(DeliveryReportActivity::class.java.name, toReport.component!!.className)
        val report = Robolectric.buildActivity(DeliveryReportActivity::class.java, toReport).setup().get()
        ComposeProbe(report).waitUntil(what = "the report") { texts(report.window.decorView).any { it.contains("车辆外观") } }
    }

    private fun waitForStarted(activity: Activity): android.content.Intent {
        var next: android.content.Intent? = null
        ComposeProbe(activity).waitUntil(what = "the next screen") { next = next ?: shadowOf(activity).nextStartedActivity; next != null }
        return next!!
    }
}
