package com.cyterio.inspectionkit.orders

import android.app.Activity
import com.cyterio.inspectionkit.activity.TaskProcessActivity
import com.cyterio.inspectionkit.erp.StandIn
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The task timeline ("工作记录"): opened for a task, it reads the task's event log from the backend
 * stand-in and shows the events grouped under their section. Needs the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class TaskTimelineTest {

    @Before
    fun setUp() {
        StandIn.reset()
        signIn()
    }

    @Test
    fun showsTheTasksEventsUnderTheirSection() {
        val detail = Robolectric.buildActivity(Activity::class.java).setup().get()
        TaskProcessActivity.startActivity("T202505060002", detail)
        val timeline = Robolectric.buildActivity(TaskProcessActivity::class.java, shadowOf(detail).nextStartedActivity)
            .setup().visible().get()
        val root = timeline.window.decorView
        waitFor { composeTexts(root).any { it.startsWith("订单创建成功") } }
        val texts = composeTexts(root)
        assertTrue(texts.toString(), texts.contains("车辆建单"))
        assertTrue(texts.toString(), texts.any { it == "订单创建成功: O202505060002" })
    }
}
