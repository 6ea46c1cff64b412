package com.cyterio.inspectionkit.orders

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.TaskMediaCacheActivity
import com.cyterio.inspectionkit.dialog.TipsDialog
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.utils.GalleryUtil
import com.cyterio.inspectionkit.view_model.AppCache
import com.lgh.uvccamera.utils.FileUtil
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The task's local gallery ("本地图库"): the shots cached on the phone for the vehicle are listed,
 * and the selected ones are saved to the phone's gallery by WorkManager work (InsertImageWorker).
 */
@RunWith(RobolectricTestRunner::class)
class TaskMediaCacheTest {

    @Before
    fun setUp() = freshTaps()

    @After
    fun tearDown() = freshTaps()

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun selectedShotsAreSavedToTheGallery() {
        val app = RuntimeEnvironment.getApplication()
        // The task screen keeps the opened task; the vehicle's shots are cached under its plate.
        AppCache.get().task = TaskInfo().apply { licensePlateNo = "沪B67890" }
        val dir = File(FileUtil.getDiskCacheDir(app, GalleryUtil.getDirectory())).apply { mkdirs() }
        for (name in listOf("front.jpg", "rear.jpg")) {
            File(dir, name).outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, it) }
        }
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The system starts the manifest's providers with the app's process (androidx.startup, which
        // initializes WorkManager); under Robolectric the test does it.
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java, "com.cyterio.inspectionkit.androidx-startup")

        val taskScreen = Robolectric.buildActivity(Activity::class.java).setup().get()
        TaskMediaCacheActivity.startActivity(taskScreen)
        val cache = Robolectric.buildActivity(TaskMediaCacheActivity::class.java, shadowOf(taskScreen).nextStartedActivity)
            .setup().visible().get()
        assertEquals(2, cache.findViewById<RecyclerView>(R.id.rvImages).adapter!!.itemCount)

        cache.findViewById<View>(R.id.tvRight).performClick()
        cache.findViewById<View>(R.id.selectAllBtn).performClick()
        val download = cache.findViewById<TextView>(R.id.downloadBtn)
        waitFor { download.text.toString() == "下载(2)" }
        download.performClick()
        (ShadowDialog.getLatestDialog() as TipsDialog).findViewById<View>(R.id.confirmBtn).performClick()

        waitFor {
            val tips = ShadowDialog.getLatestDialog()
            tips is TipsDialog && tips.isShowing && texts(tips.window!!.decorView).contains("已选中的图片保存成功")
        }
        val saved = shadowOf(app.contentResolver).insertStatements
            .filter { it.uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI }
            .map { it.contentValues.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) }
        assertEquals(setOf("front.jpg", "rear.jpg"), saved.toSet())
    }
}
