package com.cyterio.inspectionkit.orders

import com.cyterio.inspectionkit.activity.TaskProcessActivity
import com.cyterio.inspectionkit.erp.StandIn
import com.cyterio.inspectionkit.inspect.WeChatSdkRunner
import com.cyterio.inspectionkit.mainscreen.signInManager
import com.cyterio.inspectionkit.mainscreen.signOut
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The task timeline: the detail hub's "工作记录" reads the task's event log from the backend
 * stand-in and shows the events grouped under their section. Needs the stand-in.
 */
@RunWith(WeChatSdkRunner::class)
class TaskTimelineTest {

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
    fun showsTheTasksEventsUnderTheirSection() {
        val hub = openTaskHub("O202505060002")
        hub.click("工作记录")
        val timeline = Robolectric.buildActivity(TaskProcessActivity::class.java, shadowOf(hub.activity()).nextStartedActivity)
            .setup().visible().get()
        val root = timeline.window.decorView
        waitFor { composeTexts(root).any { it.startsWith("订单创建成功") } }
        val texts = composeTexts(root)
        assertTrue(texts.toString(), texts.contains("车辆建单"))
        assertTrue(texts.toString(), texts.any { it == "订单创建成功: O202505060002" })
        // the creation event is built as such: its order number can be copied
        assertTrue(texts.toString(), texts.contains("复制"))
    }
}
