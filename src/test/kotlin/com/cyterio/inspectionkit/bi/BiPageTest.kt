/*
 * Launches MainActivity with an intent whose ai_page is bi_dashboard and whose ai_params hold a
 * dashboardId, then checks that dashboard opens directly with its empty-chart message. There is no
 * @Before: the one test resets StandIn, signs in and creates the default dashboards before
 * building the activity, and close relies on the test having set screen.
 */
package com.cyterio.inspectionkit.bi

import android.content.Intent
import android.os.Bundle
import com.cyterio.inspectionkit.activity.MainActivity
import com.cyterio.inspectionkit.ai.ComposeProbe
import com.cyterio.inspectionkit.ai.forgetTokenRefreshes
import com.cyterio.inspectionkit.ai.signInSeededManager
import com.cyterio.inspectionkit.bi.data.BiRepository
import com.cyterio.inspectionkit.erp.StandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/** A link naming a BI dashboard ("bi_dashboard" with its id) opens it over the main screen. */
@RunWith(RobolectricTestRunner::class)
class BiPageTest {
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var screen: ComposeProbe

    @After
    fun close() {
        screen.close()
        forgetTokenRefreshes()
    }

    @Test
    fun aDashboardLinkOpensTheDashboard() {
        StandIn.reset()
        signInSeededManager()
        // A non-default dashboard is linked, so the one that opens can't be mistaken for the
        // home's default.
        val own = runBlocking { BiRepository().createDefaultDashboards() }.dashboards.first { !it.isDefault }
        val intent = Intent().putExtra("ai_page", "bi_dashboard")
            .putExtra("ai_params", Bundle().apply { putString("dashboardId", own.id) })
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup().visible()
        screen = ComposeProbe(controller.get()) { controller.pause().stop().destroy() }
        screen.waitFor(own.name)
        // The test expects this non-default dashboard to have no charts yet.
        screen.waitFor("还没有图表。问 AI 一个经营问题，把回答里的图表加到看板。")
    }
}
