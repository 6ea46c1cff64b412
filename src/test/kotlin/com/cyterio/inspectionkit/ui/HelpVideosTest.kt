/*
 * Waits until the video list's adapter holds two items, then measures and lays out the
 * RecyclerView by hand at 720x1280, because view holders exist only for rows that have been laid
 * out. It then checks the titles in order, and that tapping the second cover starts PlayActivity
 * with that video's address in NET_URL.
 */
package com.cyterio.inspectionkit.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.PlayActivity
import com.cyterio.inspectionkit.activity.UseIntroduceActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Help videos: the list comes from the backend stand-in, a tap on a cover plays that video. */
@RunWith(RobolectricTestRunner::class)
class HelpVideosTest {

    @Before
    fun setUp() = phoneHost()

    @Test
    fun listsTheHelpVideosAndPlaysTheTappedOne() {
        val screen = Robolectric.buildActivity(UseIntroduceActivity::class.java).setup().visible().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvVideos)
        idleUntil { (list.adapter?.itemCount ?: 0) == 2 }
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 720, 1280)
        assertEquals(listOf("新建工单", "车辆检测"), (0 until 2).map {
            // texts() gives every text in the row; first picks out the title among them and throws
            // if neither title is present.
            texts(list.findViewHolderForAdapterPosition(it)!!.itemView).first { t -> t == "新建工单" || t == "车辆检测" }
        })

        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.main_pic).performClick()
        val play = nextStarted()
        assertEquals(PlayActivity::class.java.name, play.component?.className)
        assertEquals("https://assets.example/assets/video/app/inspection.mp4", play.getStringExtra(PlayActivity.NET_URL))
    }
}
