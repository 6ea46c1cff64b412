/*
 * Drives the sticker editor, MultiStickerActivity, from end to end. A blank 64x48 JPEG is written
 * to the cache and passed in through the launch bundle, along with an output directory. A
 * PhotoCallback set on the static CameraXConfig.callback catches what the editor hands back. The
 * test waits for the sticker view to get a background, then taps the first label whose text is not
 * "添加", then the confirm button. It checks the single returned result. Because the callback is
 * shared static state, tearDown clears it after every test.
 */
package com.cyterio.inspectionkit.inspect

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.MultiStickerActivity
import com.cyterio.inspectionkit.camerax.CameraXConfig
import com.cyterio.inspectionkit.interfaces.PhotoCallback
import com.cyterio.inspectionkit.sticker.model.AnnotatedMediaResult
import com.luck.picture.lib.entity.LocalMedia
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** Job: a shot is marked with a label sticker and handed back flattened, with its annotation data. */
// Native graphics: the editor draws its watermark in a bundled font and flattens the stickers into the shot.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class MultiStickerActivityTest {

    @After
    fun tearDown() {
        // Clearing the static field keeps this test's listener, and the local it writes to, from
        // being called by later tests.
        CameraXConfig.callback = null
    }

    @Test
    fun labelledShotComesBackFlattenedWithItsAnnotation() {
        val app = RuntimeEnvironment.getApplication()
        val out = File(app.cacheDir, "marked").apply { mkdirs() }
        val shot = File(app.cacheDir, "shot.jpg")
        // The bitmap is blank and compressed to JPEG at quality 90. Its content is never checked;
        // the test only needs a decodable file at shot.path.
        shot.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        var handed: List<AnnotatedMediaResult>? = null
        CameraXConfig.callback = object : PhotoCallback {
            override fun onPhotoTake(path: String, requestCode: Int) = Unit
            override fun onPhotoTake(paths: List<String>, requestCode: Int) = Unit
            // Only this overload records anything, so the assertions below pass only if the editor
            // reports through onAnnotatedPhotoTake.
            override fun onAnnotatedPhotoTake(results: List<AnnotatedMediaResult>, requestCode: Int) {
                handed = results
            }
        }

        // The bundle the camera screen hands the editor after a capture.
        val bundle = Bundle().apply {
            putString("com.cyterio.inspectionkit.OutputPathDir", out.path)
            putString("com.cyterio.inspectionkit.mark", "")
            putParcelableArrayList("IMAGE_URI", arrayListOf(LocalMedia().apply { path = shot.path; mimeType = "image/jpeg" }))
        }
        val activity = Robolectric.buildActivity(
            MultiStickerActivity::class.java, Intent(app, MultiStickerActivity::class.java).putExtras(bundle)
        ).setup().get()
        val stickers = activity.findViewById<ViewGroup>(R.id.stickerView)
        // The test takes a non-null background as the sign that the shot was set. If that never
        // happens, the assertion fails here instead of at the label click.
        assertTrue(waitFor { stickers.background != null })

        val labels = activity.findViewById<ViewGroup>(R.id.labels)
        // textViewsUnder searches the whole labels tree, so a TextView nested inside a row counts.
        // first throws NoSuchElementException if every TextView reads "添加".
        val label = textViewsUnder(labels).first { it.text != "添加" }
        // Thread.sleep blocks the test thread, so real time passes between the clicks, not only
        // Robolectric's scheduler time.
        Thread.sleep(1100)
        label.performClick()
        // The only check on the added sticker is a child count above one. Its position and content
        // are not inspected.
        assertTrue(stickers.childCount > 1)

        Thread.sleep(1100)
        activity.findViewById<View>(R.id.confirmBtn).performClick()
        assertTrue(waitFor { handed != null })
        // single() fails if the editor hands back no result, or more than one, for the one shot
        // passed in.
        val result = handed!!.single()
        assertTrue(result.imagePath.startsWith(out.path) && File(result.imagePath).exists())
        // The tapped label's text must appear inside the metadata string. The !! throws
        // NullPointerException if the result carries no metadata.
        assertTrue(result.annotationMetadata!!.contains(label.text))
        assertEquals(true, activity.isFinishing)
    }
}

/**
 * Collects every TextView under a view, depth-first and in child order. A TextView subclass such
 * as Button is returned as itself, and non-TextView leaves add nothing.
 */
private fun textViewsUnder(view: View): List<TextView> = when (view) {
    is TextView -> listOf(view)
    is ViewGroup -> (0 until view.childCount).flatMap { textViewsUnder(view.getChildAt(it)) }
    else -> emptyList()
}
