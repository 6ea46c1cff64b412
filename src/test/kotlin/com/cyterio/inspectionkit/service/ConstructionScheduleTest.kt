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
import com.cyterio.inspectionkit.ui.nextStarted
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/**
 * The task detail hub's "add construction items" (ConstructItemActivity with the service-item
 * picker) for task T202505060002: a repair item of the task joins its scheduled jobs.
 */
@RunWith(WeChatSdkRunner::class)
class ConstructionScheduleTest {
    private val api = RetrofitClient.getInstance().create(ApiService::class.java)

    @Before
    fun setUp() {
        StandIn.reset()
        signInManager()
        loadStoreConfig()
    }

    @After
    fun tearDown() = signOut()

    private fun jobNames() = runBlocking { api.getTaskJobs("T202505060002") }.response.orEmpty().filterNotNull().map { it.name }

    @Test
    fun aRepairItemIsScheduledBesideTheTasksJobs() {
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        ConstructItemActivity.startActivity("T202505060002", host)
        val activity = Robolectric.buildActivity(ConstructItemActivity::class.java, nextStarted()).setup().visible().get()
        val screen = ComposeProbe(activity)
        screen.waitFor("更换雨刮片")
        screen.click("更换雨刮片")

        screen.click("确认")
        screen.waitUntil(what = "the picker closed") { activity.isFinishing }
        val names = jobNames()
        assertTrue(names.toString(), names.containsAll(listOf("更换机油机滤", "更换刹车片", "更换雨刮片")))
    }
}
