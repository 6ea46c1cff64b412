package com.cyterio.inspectionkit.service

import com.cyterio.inspectionkit.activity.ConstructItemActivity
import com.cyterio.inspectionkit.ai.ComposeProbe
import com.cyterio.inspectionkit.erp.StandIn
import com.cyterio.inspectionkit.inspect.WeChatSdkRunner
import com.cyterio.inspectionkit.mainscreen.signInManager
import com.cyterio.inspectionkit.mainscreen.signOut
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.RetrofitClient
import com.cyterio.inspectionkit.orders.loadStoreConfig
import com.cyterio.inspectionkit.orders.freshTaps
import com.cyterio.inspectionkit.orders.openTaskHub
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The task detail hub's "add construction items" (its construction block's 添加施工任务, opening
 * ConstructItemActivity with the service-item picker) for task T202505060002: a repair item of the
 * task and a custom item, dispatched to a technician, join its scheduled jobs with that technician.
 */
@RunWith(WeChatSdkRunner::class)
class ConstructionScheduleTest {
    private val api = RetrofitClient.getInstance().create(ApiService::class.java)

    @Before
    fun setUp() {
        StandIn.reset()
        signInManager()
        loadStoreConfig()
        freshTaps()
    }

    @After
    fun tearDown() = signOut()

    private fun jobs() = runBlocking { api.getTaskJobs("T202505060002") }.response.orEmpty().filterNotNull()

    @Test
    fun aRepairItemAndACustomItemDispatchedToATechnicianAreScheduledBesideTheTasksJobs() {
        val hub = openTaskHub("O202505060002")
        hub.click("添加施工任务")
        val started = shadowOf(hub.activity()).nextStartedActivity
        assertEquals(ConstructItemActivity::class.java.name, started.component?.className)
        val activity = Robolectric.buildActivity(ConstructItemActivity::class.java, started).setup().visible().get()
        val screen = ComposeProbe(activity)
        screen.waitFor("更换雨刮片")
        screen.click("更换雨刮片")
        // A custom item from the search bar's 自定义: its sheet's 添加 adds it to the selection.
        screen.click("自定义")
        screen.type("输入服务项目名称", "清洗节气门")
        screen.click("添加")
        screen.waitUntil(what = "the custom sheet closed") { !screen.has("添加自定义服务项目") }

        // Nothing ticked in the selected panel: the dispatch goes to every selected item not under way, the
        // task's not yet started 更换刹车片 too.
        screen.click("一键派工")
        screen.click("赵技师")
        screen.waitUntil(what = "the member sheet closed") { !screen.has("项目派工") }
        screen.click("确认")
        screen.waitUntil(what = "the picker closed") { activity.isFinishing }
        val jobs = jobs()
        assertTrue(jobs.map { it.name }.toString(), jobs.map { it.name }.containsAll(listOf("更换机油机滤", "更换刹车片", "更换雨刮片", "清洗节气门")))
        assertEquals(listOf("赵技师", "赵技师", "赵技师"), jobs.filter { it.name in listOf("更换刹车片", "更换雨刮片", "清洗节气门") }.map { it.technicianName })
    }
}
