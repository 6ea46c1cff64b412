/*
 * Writes a captured camera2 image to a JPEG file as an RxJava source. The first plane's bytes are
 * cropped, rotated and combined through the activity, then compressed to the path. It emits true
 * only after the write succeeds and always completes, so an IOException leaves an empty stream
 * instead of calling onError.
 */
package com.prilevio.car.activity

import android.graphics.Bitmap
import android.media.Image
import com.prilevio.car.utils.RomUtils
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer

class CaptureImageOnSubscribe(private val image: Image,
                              private val filePath: String,
                              private val activity: CameraActivity)
    : ObservableOnSubscribe<Boolean> {

    override fun subscribe(it: ObservableEmitter<Boolean>) {
        val buffer: ByteBuffer = image.planes[0].buffer
        // The bytes are copied out of the buffer first, because the buffer belongs to the image,
        // which is closed in finally.
        val bytes = ByteArray(buffer.remaining()).also { buffer.get(it) }

        var output: FileOutputStream? = null
        var bitmap: Bitmap? = null
        var written = false

        try {
            bitmap = activity.cropBitmap(bytes)
            // On a tablet, an orientation of 90 stays 90 and any other orientation gives 0.
            // Elsewhere 90 is added, so 90 becomes 180 and 270 becomes 360.
            bitmap = if (RomUtils.isPad(activity.mActivity)) {
                activity.rotateImage(bitmap, if (activity.sensorOrientation == 90) activity.sensorOrientation else 0)
            } else {
                activity.rotateImage(bitmap, activity.sensorOrientation + 90)
            }
            output = FileOutputStream(filePath)
            bitmap = activity.combineBitmap(bitmap)
            bitmap?.compress(Bitmap.CompressFormat.JPEG, 85, output!!)
            written = true


        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // The image is closed whatever happened above, which returns it to its producer.
            image.close()
            try {
                if (null != output) {
                    output!!.flush()
                    output!!.close()
                }
                bitmap?.recycle()
                // True is sent only when the write above finished without an IOException. It is
                // also skipped when flush or close throws.
                if (written) it.onNext(true)
            } catch (e: IOException) {
                e.printStackTrace()
            }
            it.onComplete()
        }
    }
}
