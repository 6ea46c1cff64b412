/*
 * Opens the vehicle gallery from the open task's detail hub and walks the screens it leads to.
 * These are the album list by mileage, an album's media list, the image viewer, the video player
 * and batch download into the media store. A click only records an intent, so each next activity
 * is built by Robolectric from shadowOf(...).nextStartedActivity. Lists are measured and laid out
 * by hand so their view holders exist before rows are clicked. setUp resets the StandIn data,
 * signs in, loads the store configuration and clears tap throttles; tearDown clears them again and
 * signs out.
 */
package com.cyterio.inspectionkit.orders

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.MediaAlbumsActivity
import com.cyterio.inspectionkit.activity.MediasActivity
import com.cyterio.inspectionkit.activity.PlayActivity
import com.cyterio.inspectionkit.activity.ShowImageActivity
import com.cyterio.inspectionkit.erp.StandIn
import com.cyterio.inspectionkit.inspect.WeChatSdkRunner
import com.cyterio.inspectionkit.mainscreen.signInManager
import com.cyterio.inspectionkit.mainscreen.signOut
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The vehicle's media gallery (the detail hub's "媒体图库"): albums by mileage from the backend
 * stand-in, and an album's photos and videos. Needs the stand-in.
 */
@RunWith(WeChatSdkRunner::class)
class MediaAlbumsTest {

    @Before
    fun setUp() {
        // Reset first so the gallery shows the seeded albums, whose counts and titles the
        // assertions below depend on.
        StandIn.reset()
        signInManager()
        loadStoreConfig()
        freshTaps()
    }

    @After
    fun tearDown() {
        freshTaps()
        signOut()
    }

    /** Opens the gallery from the hub of the open task (沪B67890) and waits for more than [position] albums. */
    private fun openGallery(position: Int = 0): Pair<MediaAlbumsActivity, RecyclerView> {
        val hub = openTaskHub("O202505060002")
        hub.click("媒体图库")
        // The hub's click only records an intent; the gallery activity is built from it here.
        val gallery = Robolectric.buildActivity(MediaAlbumsActivity::class.java, shadowOf(hub.activity()).nextStartedActivity)
            .setup().visible().get()
        val albums = gallery.findViewById<RecyclerView>(R.id.recycleView)
        // With position 1 this waits for at least two rows, so openAlbum(1) can click the second
        // one.
        waitFor { (albums.adapter?.itemCount ?: 0) > position }
        // Without a layout pass the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition would return null.
        albums.measure(0, 0); albums.layout(0, 0, 1080, 1920)
        return gallery to albums
    }

    @Test
    fun albumsByMileageOpenTheirMedia() {
        val (gallery, albums) = openGallery()
        // The seeded vehicle has media at two mileages, hence two albums.
        assertEquals(2, albums.adapter!!.itemCount)
        albums.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        val album = Robolectric.buildActivity(MediasActivity::class.java, shadowOf(gallery).nextStartedActivity)
            .setup().visible().get()
        // The album's title is its mileage followed by 公里, here 23000 for the first album.
        assertEquals("23000公里", album.title.toString())
        val media = album.findViewById<RecyclerView>(R.id.recycleView)
        waitFor { (media.adapter?.itemCount ?: 0) > 0 }
        assertEquals(2, media.adapter!!.itemCount)
    }

    /** Opens the gallery and then the album at [position]; returns the album's media list. */
    private fun openAlbum(position: Int): Pair<MediasActivity, RecyclerView> {
        val (gallery, albums) = openGallery(position)
        // Clicking the row starts MediasActivity; the album activity is then built from that
        // recorded intent.
        albums.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        val album = Robolectric.buildActivity(MediasActivity::class.java, shadowOf(gallery).nextStartedActivity)
            .setup().visible().get()
        val media = album.findViewById<RecyclerView>(R.id.recycleView)
        waitFor { (media.adapter?.itemCount ?: 0) > 0 }
        // Laid out for the same reason as the album list, so the media rows can be found by
        // position.
        media.measure(0, 0); media.layout(0, 0, 1080, 1920)
        return album to media
    }

    @Test
    fun photosOpenInTheImageViewerAndVideosInThePlayer() {
        // The 23000 km album holds two photos: the second one opens the viewer on its own page.
        val (photos, photoList) = openAlbum(0)
        // The tap goes to main_pic inside the row at index 1, not to the row view itself.
        photoList.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.view.View>(R.id.main_pic).performClick()
        val viewerIntent = shadowOf(photos).nextStartedActivity
        assertEquals(ShowImageActivity::class.java.name, viewerIntent.component?.className)
        val viewer = Robolectric.buildActivity(ShowImageActivity::class.java, viewerIntent).setup().get()
        // tv_num shows the current page over the total, so the second of two photos reads 2/2.
        assertEquals("2/2", viewer.findViewById<TextView>(R.id.tv_num).text.toString())

        // The 18000 km album holds the walk-around video: it opens in the player, which offers saving it.
        val (videos, videoList) = openAlbum(1)
        videoList.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.main_pic).performClick()
        val playIntent = shadowOf(videos).nextStartedActivity
        assertEquals(PlayActivity::class.java.name, playIntent.component?.className)
        // The player receives the video's network address through the NET_URL extra.
        assertEquals("https://api.workshop.example/files/vm-3.mp4", playIntent.getStringExtra(PlayActivity.NET_URL))
        val player = Robolectric.buildActivity(PlayActivity::class.java, playIntent).setup().get()
        // The save button is shown for this network video.
        assertEquals(android.view.View.VISIBLE, player.findViewById<android.view.View>(R.id.saveBtn).visibility)
        player.finish()
    }

    @Test
    fun selectedPhotosAreDownloadedToTheGallery() {
        // The application's content resolver is where the downloads are written and inserted.
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // The system starts the manifest's providers with the app (androidx.startup initializes
        // WorkManager); under Robolectric the test does it.
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java, "com.cyterio.inspectionkit.androidx-startup")
        // The phone's media store takes what is written into each new gallery entry.
        for (id in 1L..10L) {
            // Each of the first ten image URIs the resolver may hand back gets an in-memory
            // stream, so writing a download succeeds; only two are used here.
            shadowOf(app.contentResolver).registerOutputStreamSupplier(
                android.content.ContentUris.withAppendedId(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
            ) { java.io.ByteArrayOutputStream() }
        }

        val (album, _) = openAlbum(0)
        // tvRight and then selectAllBtn, in this order, select both photos; the download button
        // then counts them as 下载(2).
        album.findViewById<android.view.View>(R.id.tvRight).performClick()
        album.findViewById<android.view.View>(R.id.selectAllBtn).performClick()
        val download = album.findViewById<TextView>(R.id.downloadBtn)
        waitFor { download.text.toString() == "下载(2)" }
        // Downloading asks for confirmation in a TipsDialog, whose confirmBtn starts it.
        download.performClick()
        (org.robolectric.shadows.ShadowDialog.getLatestDialog() as com.cyterio.inspectionkit.dialog.TipsDialog)
            .findViewById<android.view.View>(R.id.confirmBtn).performClick()

        fun tipsText(): List<String> {
            // Reads texts only while the latest dialog is a shown TipsDialog and returns empty
            // otherwise, so the poll below keeps waiting.
            val d = org.robolectric.shadows.ShadowDialog.getLatestDialog() as? com.cyterio.inspectionkit.dialog.TipsDialog ?: return emptyList()
            if (!d.isShowing) return emptyList()
            val out = mutableListOf<String>()
            fun walk(v: android.view.View) {
                if (v is TextView) out += v.text.toString()
                if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
            }
            walk(d.window!!.decorView)
            return out
        }
        waitFor { tipsText().any { it.startsWith("下载完成") } }
        // Exactly one result line is expected, with 2 successes and 0 failures.
        assertEquals(listOf("下载完成，成功2,失败0"), tipsText().filter { it.startsWith("下载完成") })
        // Each saved photo is an insert into the external images table; its MIME type shows that
        // both were stored as JPEG.
        val saved = shadowOf(app.contentResolver).insertStatements
            .filter { it.uri == android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI }
            .map { it.contentValues.getAsString(android.provider.MediaStore.MediaColumns.MIME_TYPE) }
        assertEquals(listOf("image/jpeg", "image/jpeg"), saved)
    }
}
