/*
 * Opens the default BI dashboard from the AI home after creating the default dashboards, then
 * checks the order count on its cards for two date ranges. Some cards compose only when measured,
 * so shows forces a measure and layout pass on every Compose root in the window before searching
 * the probe's semantics nodes for an exact text. waitUntil calls shows again on each poll, so
 * every check lays the views out afresh.
 */
package com.cyterio.inspectionkit.bi

import com.cyterio.inspectionkit.activity.MainActivity
import com.cyterio.inspectionkit.ai.ComposeProbe
import com.cyterio.inspectionkit.ai.forgetTokenRefreshes
import com.cyterio.inspectionkit.ai.signInSeededManager
import com.cyterio.inspectionkit.bi.data.BiRepository
import com.cyterio.inspectionkit.erp.StandIn
import kotlinx.coroutines.runBlocking
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/** The default dashboard opens from the AI home with its cards' data; the date range reloads them. */
@RunWith(RobolectricTestRunner::class)
class BiDashboardTest {
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var screen: ComposeProbe

    @Before
    fun open() {
        StandIn.reset()
        signInSeededManager()
        // Creating the defaults before the activity starts gives the home a default dashboard to
        // open.
        runBlocking { BiRepository().createDefaultDashboards() }
        controller = Robolectric.buildActivity(MainActivity::class.java).setup().visible()
        screen = ComposeProbe(controller.get()) { controller.pause().stop().destroy() }
        screen.waitFor("工作台菜单")
        screen.click("工作台菜单")
        screen.waitFor("知车AI")
        screen.click("知车AI")
        screen.waitFor("经营分析")
        screen.click("经营分析")
    }

    @After
    fun close() {
        screen.close()
        forgetTokenRefreshes()
    }

    /** Lays the compose views out now, so the parts composed at measure time (BoxWithConstraints) show too. */
    private fun shows(text: String): Boolean {
        // Walks the view tree depth-first: a ViewRootForTest is collected and not searched
        // further, a ViewGroup contributes its children's roots, any other view adds nothing.
        fun roots(view: View): List<ViewRootForTest> = when (view) {
            is ViewRootForTest -> listOf(view)
            is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
            else -> emptyList()
        }
        // Starting from the decor view reaches every Compose root in the activity's window.
        roots(controller.get().window.decorView).forEach { it.measureAndLayoutForTest() }
        // Matches whole text values only: a node whose text is "61 单" would not count as showing
        // "61".
        return screen.nodes().any { node ->
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text }
        }
    }

    @Test
    fun theDefaultDashboardShowsItsCardsForTheChosenRange() {
        screen.waitFor("示例汽服·城东店经营概览")
        screen.waitFor("打开图表 每日工单")
        // The seed's facts of the last 7 days (no saved range) hold 61 orders, of the last 30 days 118.
        screen.waitUntil(what = "the 7-day orders") { shows("61") }
        // Choosing the 30-day range reloads the cards, so the count moves from the 7-day figure to
        // the 30-day one.
        screen.click("近30天")
        screen.waitUntil(what = "the 30-day orders") { shows("118") }
    }
}
