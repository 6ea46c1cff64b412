package com.cyterio.inspectionkit.mainscreen

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.view.children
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
import org.mockito.Mockito
import java.time.Duration
import java.util.Calendar
import java.util.GregorianCalendar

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

    private fun openStatistics(): StatisticsActivity {
        val main = ComposeProbe(Robolectric.buildActivity(MainActivity::class.java).setup().visible().get())
        main.click("我的")
        main.click("数据统计")
        return Robolectric.buildActivity(StatisticsActivity::class.java, shadowOf(main.activity()).nextStartedActivity)
            .setup().visible().get()
    }

    @Test
    fun statisticsRankTheStoresMembersAndTheListPullsItsRefresh() {
        val page = openStatistics()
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

    /** The item rows' names by their place in the list, read while scrolling from its top to its end. */
    private fun listed(items: RecyclerView): Map<Int, String> {
        val seen = sortedMapOf<Int, String>()
        items.scrollBy(0, -1_000_000)
        while (true) {
            for (row in items.children) row.findViewById<TextView>(R.id.jobName)?.let {
                if (items.getChildAdapterPosition(row) >= 0) seen[items.getChildAdapterPosition(row)] = it.text.toString()
            }
            if (!items.canScrollVertically(1)) return seen
            items.scrollBy(0, items.height / 2)
        }
    }

    /** A finger's pull up the list, 600dp from near its foot, then let go: at the list's end the refresh loads more. */
    private fun pullUp(view: View) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val step = 30 * view.resources.displayMetrics.density
        val down = SystemClock.uptimeMillis()
        (0..21).forEach { i ->
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; 21 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            val y = at[1] + view.height - step / 2 - step * minOf(i, 20)
            val event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at[0] + view.width / 2f, y, 0)
            view.rootView.dispatchTouchEvent(event)
            event.recycle()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        }
    }

    @Test
    fun loadMoreListsEachItemOnce() {
        val items = openStatistics().findViewById<RecyclerView>(R.id.rvItems)
        assertTrue(waitFor { listed(items).isNotEmpty() })
        val first = listed(items)
        // At the list's end (where listed() leaves it) the pull loads the next page.
        pullUp(items)
        assertTrue(waitFor { listed(items).size > first.size })
        val names = listed(items).values.toList()
        assertEquals(names.toString(), names.distinct(), names)
    }

    @Test
    fun dayMakesTheRowsCompareWithYesterday() {
        val page = openStatistics()
        val items = page.findViewById<RecyclerView>(R.id.rvItems)
        assertTrue(waitFor { listed(items).isNotEmpty() })
        items.scrollBy(0, -1_000_000)
        tapWord(page.window.decorView, "日")
        // The item rows (each has its name), not the header's rank above them.
        val rows = { items.children.filter { it.findViewById<View>(R.id.jobName) != null }.flatMap { texts(it) }.toList() }
        // Rows rebind one by one: wait until none of them still reads the week's comparison.
        idleUntil { items.scrollBy(0, items.height / 2); "比昨天" in rows() && "比上周" !in rows() }
        assertTrue(rows().toString(), "比上周" !in rows())
    }

    @Test
    fun thePeriodPickerInDecemberListsThisYearsMonths() {
        val page = openStatistics()
        tapWord(page.window.decorView, "时间选择")
        // Opened on 10 December 2026, whose last week runs into January.
        val picker = Mockito.mockStatic(Calendar::class.java, Mockito.CALLS_REAL_METHODS).use { clock ->
            clock.`when`<Calendar> { Calendar.getInstance() }.thenAnswer { GregorianCalendar(2026, Calendar.DECEMBER, 10) }
            Robolectric.buildActivity(TimeActivity::class.java, shadowOf(page).nextStartedActivity).setup().visible().get()
        }
        val groups = picker.findViewById<RecyclerView>(R.id.rvDate)
        val shown = texts(groups).toMutableSet()
        while (groups.canScrollVertically(1)) { groups.scrollBy(0, groups.height / 2); shown += texts(groups) }
        assertTrue(shown.toString(), "12.28 - 1.3" in shown)
        assertTrue(shown.toString(), (7..12).all { "2026年${it}月" in shown })
    }
}
