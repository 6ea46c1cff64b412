/*
 * Opens the BI dashboard picker through the workbench menu, the AI home and the 经营分析 tool, after
 * StandIn.reset() and creating the default dashboards, then checks switching the default and
 * creating from a template against BiRepository. own is the first created dashboard not marked
 * default; its name builds the labels the tests look for and its id confirms the switch. Both
 * tests begin inside the picker, so open must finish first.
 */
package com.cyterio.inspectionkit.bi

import com.cyterio.inspectionkit.activity.MainActivity
import com.cyterio.inspectionkit.ai.ComposeProbe
import com.cyterio.inspectionkit.ai.forgetTokenRefreshes
import com.cyterio.inspectionkit.ai.signInSeededManager
import com.cyterio.inspectionkit.bi.data.BiRepository
import com.cyterio.inspectionkit.bi.domain.BiDashboardSummary
import com.cyterio.inspectionkit.erp.StandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/** The dashboard picker: another dashboard becomes the default; a dashboard is made from a template. */
@RunWith(RobolectricTestRunner::class)
class BiDashboardPickerTest {
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var screen: ComposeProbe
    /**
     * Captured before the UI opens so its set-default label can be built from its name.
     */
    private lateinit var own: BiDashboardSummary

    @Before
    fun open() {
        StandIn.reset()
        signInSeededManager()
        // first throws NoSuchElementException if every created dashboard is marked default.
        own = runBlocking { BiRepository().createDefaultDashboards() }.dashboards.first { !it.isDefault }
        controller = Robolectric.buildActivity(MainActivity::class.java).setup().visible()
        screen = ComposeProbe(controller.get()) { controller.pause().stop().destroy() }
        screen.waitFor("工作台菜单")
        screen.click("工作台菜单")
        screen.waitFor("知车AI")
        screen.click("知车AI")
        screen.waitFor("经营分析")
        screen.click("经营分析")
        screen.waitFor("切换看板")
        screen.click("切换看板")
    }

    @After
    fun close() {
        screen.close()
        forgetTokenRefreshes()
    }

    @Test
    fun anotherDashboardBecomesTheDefault() {
        screen.waitFor("把「${own.name}」设为默认")
        screen.click("把「${own.name}」设为默认")
        // Polls dashboardEntry until the backend reports own's id as the entry dashboard.
        screen.waitUntil(what = "the new default") { runBlocking { BiRepository().dashboardEntry() }.dashboardId == own.id }
        // Once the mark moves, the dashboard that held it gets a set-default action of its own,
        // named with its title.
        screen.waitUntil(what = "the old default's set-default action") { screen.has("把「示例汽服·城东店经营概览」设为默认") }
    }

    @Test
    fun aTemplateMakesANewDashboardAndOpensIt() {
        screen.waitFor("从模板新建")
        screen.click("从模板新建")
        // The template row is matched by its full label text.
        screen.waitFor("经营简报，推荐，工单量与完工情况")
        screen.click("经营简报，推荐，工单量与完工情况")
        screen.waitFor("经营简报")
        screen.waitFor("打开图表 每日工单")
        // Requiring a count of exactly 1 checks the template made one dashboard of that name, not
        // a duplicate.
        screen.waitUntil(what = "the stored dashboard") { runBlocking { BiRepository().dashboards() }.count { it.name == "经营简报" } == 1 }
    }
}
