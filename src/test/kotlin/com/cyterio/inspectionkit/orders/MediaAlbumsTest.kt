package com.cyterio.inspectionkit.orders

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.MediaAlbumsActivity
import com.cyterio.inspectionkit.activity.MediasActivity
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.RetrofitClient
import com.cyterio.inspectionkit.view_model.AppCache
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The vehicle's media gallery ("媒体图库") opened from a task: albums by mileage from the backend
 * stand-in, and an album's photos and videos. Needs the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class MediaAlbumsTest {

    @Before
    fun setUp() {
        signIn()
        // The task screen keeps the opened task in AppCache; the gallery reads the vehicle from it.
        val task = runBlocking {
            RetrofitClient.getInstance().create(ApiService::class.java)
                .fetchTaskList(mapOf("licensePlateNo" to "沪B67890", "limit" to "1"))
        }.response!!.single()!!
        AppCache.get().setTaskInfo(task)
    }

    @Test
    fun albumsByMileageOpenTheirMedia() {
        val taskScreen = Robolectric.buildActivity(Activity::class.java).setup().get()
        MediaAlbumsActivity.startActivity(taskScreen)
        val gallery = Robolectric.buildActivity(MediaAlbumsActivity::class.java, shadowOf(taskScreen).nextStartedActivity)
            .setup().visible().get()
        val albums = gallery.findViewById<RecyclerView>(R.id.recycleView)
        waitFor { (albums.adapter?.itemCount ?: 0) > 0 }
        assertEquals(2, albums.adapter!!.itemCount)
        albums.measure(0, 0); albums.layout(0, 0, 1080, 1920)
        albums.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        val album = Robolectric.buildActivity(MediasActivity::class.java, shadowOf(gallery).nextStartedActivity)
            .setup().visible().get()
        assertEquals("23000公里", album.title.toString())
        val media = album.findViewById<RecyclerView>(R.id.recycleView)
        waitFor { (media.adapter?.itemCount ?: 0) > 0 }
        assertEquals(2, media.adapter!!.itemCount)
    }
}
