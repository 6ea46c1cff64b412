package com.cyterio.inspectionkit.mainscreen

import android.app.Activity
import android.widget.LinearLayout
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.StatisticsActivity
import com.cyterio.inspectionkit.erp.StandIn
import com.cyterio.inspectionkit.ui.texts
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The statistics page as the Mine tab's 数据统计 row opens it, against the backend stand-in's analytics. */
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
    fun statisticsRankTheStoresMembers() {
        val main = Robolectric.buildActivity(Activity::class.java).setup().get()
        StatisticsActivity.startActivity(main)
        val page = Robolectric.buildActivity(StatisticsActivity::class.java, shadowOf(main).nextStartedActivity)
            .setup().visible().get()
        val rank = page.findViewById<LinearLayout>(R.id.llRank)
        assertTrue(waitFor { rank.childCount > 0 })
        assertTrue(texts(rank).toString(), texts(rank).contains("王店长"))
    }
}
