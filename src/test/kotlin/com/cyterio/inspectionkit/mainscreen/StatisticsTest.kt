package com.cyterio.inspectionkit.mainscreen

import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.MainActivity
import com.cyterio.inspectionkit.activity.StatisticsActivity
import com.cyterio.inspectionkit.activity.TimeActivity
import com.cyterio.inspectionkit.ai.ComposeProbe
import com.cyterio.inspectionkit.erp.StandIn
import com.cyterio.inspectionkit.orders.pullDown
import com.cyterio.inspectionkit.ui.idleUntil
import com.cyterio.inspectionkit.ui.tapWord
import com.cyterio.inspectionkit.ui.texts
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The statistics page as the Mine tab's 数据统计 row opens it, against the backend stand-in's analytics; its list pulls its refresh. */
@RunWith(RobolectricTestRunner::class)
class StatisticsTest {

    @Before
    fun setUp() {
        StandIn.reset()
        signInManager()
    }

    @After
    fun tearDown() = signOut()

    @Test
    fun statisticsRankTheStoresMembersAndTheListPullsItsRefresh() {
        val main = ComposeProbe(Robolectric.buildActivity(MainActivity::class.java).setup().visible().get())
        main.click("我的")
        main.click("数据统计")
        val page = Robolectric.buildActivity(StatisticsActivity::class.java, shadowOf(main.activity()).nextStartedActivity)
            .setup().visible().get()
        val rank = page.findViewById<LinearLayout>(R.id.llRank)
        assertTrue(waitFor { rank.childCount > 0 })
        assertTrue(texts(rank).toString(), texts(rank).contains("王店长"))

        // The week shown is checked, its items are listed, and the date label opens the period picker.
        assertTrue(page.findViewById<RadioButton>(R.id.week).isChecked)
        // The item rows lie below the page's tall header: the list is scrolled down to them.
        val items = page.findViewById<RecyclerView>(R.id.rvItems)
        idleUntil { items.scrollBy(0, items.height / 2); "刹车片更换" in texts(items) }
        items.scrollToPosition(0)
        tapWord(page.window.decorView, "时间选择")
        assertEquals(TimeActivity::class.java.name, shadowOf(page).nextStartedActivity.component?.className)

        // The list is its refresh's content: pulled down far enough, the refresh offers to reload it.
        var shown = emptyList<String>()
        pullDown(page.findViewById(R.id.rvItems)) { shown = texts(page.window.decorView) }
        val release = page.getString(com.scwang.smart.refresh.header.classics.R.string.srl_header_release)
        assertTrue(shown.toString(), release in shown)
    }
}
