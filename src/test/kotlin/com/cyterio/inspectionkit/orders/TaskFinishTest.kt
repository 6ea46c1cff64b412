package com.cyterio.inspectionkit.orders

import android.app.Activity
import android.view.View
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.TaskFinishActivity
import com.cyterio.inspectionkit.dialog.TipsDialog
import com.cyterio.inspectionkit.erp.StandIn
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.RetrofitClient
import com.cyterio.inspectionkit.view_model.AppCache
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Finishing a task ("完工交车"): the finish screen lists what the stand-in prepared for the task
 * (its service subjects), and confirming finishes the task there. Needs the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class TaskFinishTest {
    private val api by lazy { RetrofitClient.getInstance().create(ApiService::class.java) }

    private fun seededTask() = runBlocking {
        api.fetchTaskList(mapOf("licensePlateNo" to "沪A12345", "limit" to "1"))
    }.response!!.single()!!

    @Before
    fun setUp() {
        StandIn.reset()
        signIn()
        loadStoreConfig()
        freshTaps()
    }

    /** The seed's order and the store's rules stay as seeded for the other tests. */
    @After
    fun tearDown() {
        freshTaps()
        StandIn.set("orders/1", """{"status": "pending", "pendingIssues": []}""")
        StandIn.set("storeConfig", """{"requiresUnsolvedReasonForPendingIssue": false}""")
    }

    /** Opens the finish screen for the seeded pending order, as its detail screen does. */
    private fun openFinishScreen(): TaskFinishActivity {
        AppCache.get().setTaskInfo(seededTask())
        val detail = Robolectric.buildActivity(Activity::class.java).setup().get()
        TaskFinishActivity.startActivity(detail)
        return Robolectric.buildActivity(TaskFinishActivity::class.java, shadowOf(detail).nextStartedActivity)
            .setup().visible().get()
    }

    @Test
    fun confirmingTheFinishClosesTheTask() {
        val finish = openFinishScreen()
        val root = finish.window.decorView
        waitFor { composeTexts(root).contains("更换机油机滤") }
        assertTrue(composeTexts(root).toString(), composeTexts(root).contains("全车检测"))

        finish.findViewById<View>(R.id.confirmBtn).performClick()
        val alert = ShadowDialog.getLatestDialog() as TipsDialog
        alert.findViewById<View>(R.id.confirmBtn).performClick()
        waitFor { finish.isFinishing }
        assertTrue(finish.isFinishing)
        assertEquals("finished", seededTask().status)
    }

    @Test
    fun anIssueLeftUnsolvedNeedsItsReasonWhereTheStoreAsksForIt() {
        StandIn.set("storeConfig", """{"requiresUnsolvedReasonForPendingIssue": true}""")
        loadStoreConfig()
        StandIn.set("orders/1", """{"pendingIssues": [{"issue": {"name": "左前轮胎磨损"}}]}""")
        val finish = openFinishScreen()
        val root = finish.window.decorView
        waitFor { composeTexts(root).contains("左前轮胎磨损") }

        finish.findViewById<View>(R.id.confirmBtn).performClick()
        val tips = ShadowDialog.getLatestDialog() as TipsDialog
        assertTrue(tips.isShowing)
        assertTrue(texts(tips.window!!.decorView).contains("请填写左前轮胎磨损的遗留原因"))
        assertFalse(finish.isFinishing)
        assertEquals("pending", seededTask().status)
    }

    private fun texts(v: View): List<String> = when (v) {
        is android.widget.TextView -> listOf(v.text.toString())
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
