/*
 * Checks the picture picker. Two 4x4 JPEGs are seeded in the disk-cache folder of the task stored
 * under the picTask key, and PicSelectActivity is opened with a name extra. The test waits until
 * the grid's adapter holds both pictures, then lays the grid out by hand. Tapping the first
 * picture must change the finish button's count. Tapping finish must return RESULT_OK with one
 * LocalMedia whose path lies inside the seeded folder.
 */
package com.cyterio.inspectionkit.inspect

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.PicSelectActivity
import com.luck.picture.lib.entity.LocalMedia
import com.cyterio.inspectionkit.utils.SPUtil
import com.lgh.uvccamera.utils.FileUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Job: the USB camera's shots of the task, picked and handed back (what the UVC screen opens with its gallery button). */
@RunWith(RobolectricTestRunner::class)
class PicSelectActivityTest {

    @Test
    fun listsTheTaskShotsAndReturnsThePickedOne() {
        val app = RuntimeEnvironment.getApplication()
        SPUtil.putObject("picTask", "T202505060001")
        // The folder's task number must match the picTask value stored just above, or the screen
        // would list a different folder.
        val dir = File(FileUtil.getDiskCacheDir(app, "camera/T202505060001")).apply { mkdirs() }
        listOf("a.jpg", "b.jpg").forEach { name ->
            File(dir, name).outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }

        val controller = Robolectric.buildActivity(
            PicSelectActivity::class.java, Intent(app, PicSelectActivity::class.java).putExtra("name", "左前轮")
        ).setup()
        val activity = controller.get()
        val grid = activity.findViewById<RecyclerView>(R.id.recycleView)
        assertTrue(waitFor { (grid.adapter?.itemCount ?: 0) == 2 })
        // Robolectric does not lay views out by itself. Without measure and layout, the
        // RecyclerView has no child views and getChildAt(0) returns null.
        grid.measure(0, 0)
        grid.layout(0, 0, 1080, 1920)

        grid.getChildAt(0).findViewById<android.view.View>(R.id.main_pic).performClick()
        val finish = activity.findViewById<TextView>(R.id.finishBtn)
        // The number in brackets is how many pictures are picked so far; one tap gives 1.
        assertEquals("(1)完成", finish.text.toString())
        finish.performClick()

        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // The picked media come back under extra_result_media. The !! fails if the extra is
        // missing.
        val picked = result.resultIntent.getParcelableArrayListExtra<LocalMedia>("extra_result_media")!!
        assertEquals(1, picked.size)
        assertTrue(picked[0].path!!.startsWith(dir.path))
    }
}
