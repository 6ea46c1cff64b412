package com.cyterio.inspectionkit.orders

import android.Manifest
import android.graphics.Bitmap
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.TaskMediaCacheActivity
import com.cyterio.inspectionkit.dialog.TipsDialog
import com.cyterio.inspectionkit.erp.StandIn
import com.cyterio.inspectionkit.inspect.WeChatSdkRunner
import com.cyterio.inspectionkit.mainscreen.signInManager
import com.cyterio.inspectionkit.mainscreen.signOut
import com.cyterio.inspectionkit.utils.GalleryUtil
import com.lgh.uvccamera.utils.FileUtil
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The task's local gallery (the detail hub's "更多" > "本地图库"): the shots cached on the phone for
 * the vehicle are listed, and the selected ones are saved to the phone's gallery by WorkManager
 * work (InsertImageWorker). Needs the stand-in.
 */
@RunWith(WeChatSdkRunner::class)
class TaskMediaCacheTest {

    @Before
    fun setUp() {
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

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun selectedShotsAreSavedToTheGallery() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The system starts the manifest's providers with the app's process (androidx.startup, which
        // initializes WorkManager); under Robolectric the test does it.
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java, "com.cyterio.inspectionkit.androidx-startup")
        // The hub keeps the opened task; the vehicle's shots are cached under its plate (沪B67890).
        val hub = openTaskHub("O202505060002")
        val dir = File(FileUtil.getDiskCacheDir(app, GalleryUtil.getDirectory())).apply { mkdirs() }
        for (name in listOf("front.jpg", "rear.jpg")) {
            File(dir, name).outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, it) }
        }

        hub.click("更多")
        hub.waitFor("本地图库")
        hub.click("本地图库")
        val cache = Robolectric.buildActivity(TaskMediaCacheActivity::class.java, shadowOf(hub.activity()).nextStartedActivity)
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
