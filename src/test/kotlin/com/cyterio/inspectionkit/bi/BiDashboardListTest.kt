/*
 * Drives MainActivity under Robolectric through the workbench menu and the AI home to the BI
 * dashboard list, then checks the list against BiRepository reads. Each test starts from
 * StandIn.reset() and a signed-in seeded manager, so no dashboard exists unless the test makes
 * one. screen is set only when openBiFromTheAiHome runs, which is why close checks it before
 * closing it.
 */
package com.cyterio.inspectionkit.bi

import com.cyterio.inspectionkit.activity.MainActivity
import com.cyterio.inspectionkit.ai.ComposeProbe
import com.cyterio.inspectionkit.ai.forgetTokenRefreshes
import com.cyterio.inspectionkit.ai.signInSeededManager
import com.cyterio.inspectionkit.bi.data.BiRepository
import com.cyterio.inspectionkit.bi.domain.BiCreateDashboardRequest
import com.cyterio.inspectionkit.erp.StandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/** The dashboard list, reached from the AI home's 经营分析 tool, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class BiDashboardListTest {
    /**
     * Built in openBiFromTheAiHome; the lambda handed to the probe takes it through pause, stop
     * and destroy.
     */
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var screen: ComposeProbe

    @Before
    fun signIn() {
        // Resetting first leaves no dashboards, so the list opens on its empty state unless a test
        // creates one.
        StandIn.reset()
        signInSeededManager()
    }

    private fun openBiFromTheAiHome() {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup().visible()
        screen = ComposeProbe(controller.get()) { controller.pause().stop().destroy() }
        // Each waitFor comes before its click, so a tap lands only once its label is on screen;
        // the menu, the AI home and the tool appear one after another.
        screen.waitFor("工作台菜单")
        screen.click("工作台菜单")
        screen.waitFor("知车AI")
        screen.click("知车AI")
        screen.waitFor("经营分析")
        screen.click("经营分析")
    }

    @After
    fun close() {
        // screen is lateinit and set only inside openBiFromTheAiHome, so without this check a
        // failure before that call would make close throw UninitializedPropertyAccessException.
        if (::screen.isInitialized) screen.close()
        forgetTokenRefreshes()
    }

    @Test
    fun withoutADefaultTheListOpensAndCreatesADashboard() {
        openBiFromTheAiHome()
        screen.waitFor("还没有数据看板")
        screen.click("新建看板")
        screen.waitFor("创建")
        screen.type("看板名称", "周报看板")
        screen.click("创建")
        // Polls the repository, not the UI, so this wait ends only once the backend holds a
        // dashboard with the typed name.
        screen.waitUntil(what = "the created dashboard") {
            runBlocking { BiRepository().dashboards() }.any { it.name == "周报看板" }
        }
        // The empty-state text going away shows the list reloaded with the new dashboard.
        screen.waitUntil(what = "the list showing it") { !screen.has("还没有数据看板") }
    }

    @Test
    fun deletingAskedFirstThenRemovesTheDashboard() {
        // Created before the activity starts, so the list's first load already contains it.
        runBlocking { BiRepository().createDashboard(BiCreateDashboardRequest("临时看板")) }
        openBiFromTheAiHome()
        screen.waitFor("删除 临时看板")
        screen.click("删除 临时看板")
        // The row's action only opens a confirmation titled 删除看板; the dashboard is removed by that
        // dialog's 删除 button.
        screen.waitFor("删除看板")
        screen.click("删除")
        screen.waitFor("还没有数据看板")
        // Comparing all names with an empty list also checks that no other dashboard is left on
        // the backend.
        assertEquals(emptyList<String>(), runBlocking { BiRepository().dashboards() }.map { it.name })
    }
}
