/*
 * Gathers camera helpers in a companion object: it maps tap points from display space to sensor
 * space, clamps values, throttles repeated taps, starts a 3:4 crop of a picked image and launches
 * the SimpleCameraX capture screen. The crop output and the camera output both sit under the
 * directory from GalleryUtil.getDirectory(). The crop's target File is kept in the shared
 * outputFile field. lastClickTime is shared state that isFastClick reads and rewrites on every
 * call.
 */
package com.cyterio.inspectionkit.utils

import android.app.Activity
import android.graphics.Color
import android.graphics.PointF
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import com.lgh.uvccamera.utils.FileUtil
import com.yalantis.ucrop.util.FileUtils
import com.cyterio.inspectionkit.BaseApp
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.UCropUtil
import com.cyterio.inspectionkit.camerax.SimpleCameraX
import com.cyterio.inspectionkit.interfaces.PhotoCallback
import com.cyterio.inspectionkit.sticker.model.AnnotationEditorConfig
import java.io.File

class CameraUtil {

    companion object {
        const val RE  = 1
        const val STATE_PICTURE_TAKEN = 1
        /**
         * 1 shl 2 is 4, so the record flag differs from the picture flag of 1.
         */
        const val STATE_RECORD_TAKEN = 1 shl 2
        const val MAX_SECONDS = 30

        /**
         * Epoch millis of the previous isFastClick call; it stays 0 until the first call.
         */
        var lastClickTime: Long = 0
        var  outputFile: File? = null

                // Maps a normalized display point to normalized sensor coordinates for the given sensor rotation
                fun normalizedSensorCoordsForNormalizedDisplayCoords(normalizedDisplayX: Float, normalizedDisplayY: Float, sensorOrientation: Int): PointF? {
                    val sensorOrientatio = sensorOrientation
                    // Only 0, 90, 180 and 270 are mapped, and any other value gives null; for 90,
                    // display (0.2, 0.3) becomes sensor (0.3, 0.8).
                    return when (sensorOrientatio) {
                        0    -> PointF(normalizedDisplayX, normalizedDisplayY)
                        90   -> PointF(normalizedDisplayY, 1f - normalizedDisplayX)
                        180   -> PointF(1 - normalizedDisplayX, 1 - normalizedDisplayY)
                        270   -> PointF(1 - normalizedDisplayY, normalizedDisplayX)
                        else -> null
                    }
                }

                /**
                 * Checks max before min, so clamp(150, 0, 100) gives 100 and clamp(-5, 0, 100)
                 * gives 0.
                 */
                fun clamp(x: Int, min: Int, max: Int): Int {
                    if (x > max) {
                        return max
                    }
                    return if (x < min) {
                        min
                    } else x
                }



         /**
          * Opens the crop screen with the grid tinted by R.color.lightException, bottom controls
          * hidden and rotation off.
          */
         fun startCrop(context: AppCompatActivity, uri: Uri) {
             val options = UCropUtil.Options()
             options.setCropGridColor(context.resources.getColor(R.color.lightException))
             options.setHideBottomControls(true)
             options.setToolbarColor(Color.parseColor("#000000"))
             options.setRotateEnabled(false)
             val fileType = FileUtils.getMimeTypeFromMediaContentUri(context,uri)!!

             fileType.replace("image/", ".")
                 // Each call replaces the shared outputFile with a new crop_<millis>.jpg cache
                 // file.
                 outputFile = FileUtil.getCacheFile(context, GalleryUtil.getDirectory(), "crop_" + getTime() + ".jpg")
             UCropUtil.of(uri, Uri.fromFile(outputFile))
                 .withOptions(options)
                 .withAspectRatio(3f,4f)
                 .start(context)
         }

        fun openCamera(activity: Activity, callback: PhotoCallback?, type: String? = Type.NORMAL, mark: String? = null, fileNum: Int = 0, requiredCapture: Boolean = false,
                       annotationConfig: AnnotationEditorConfig? = null) {
            // A rapid repeat tap returns here before the camera screen is built.
            if (CommUtil.isFastClick()) return
            val builder = SimpleCameraX.of()
                builder.isManualFocusCameraPreview(true)
                builder.isZoomCameraPreview(true)
                builder.setCameraType(type)
                builder.setPhotoCallback(callback)
                // A null type fails this comparison, so only DASHBOARD selects mode 1 and every
                // other type gets mode 0.
                if(type.equals(Type.DASHBOARD)){
                    builder.setCameraMode(1)
                }else{
                    builder.setCameraMode(0)
                }
                // A zero or negative fileNum falls back to 99.
                if(fileNum >0){
                    builder.setFileNum(fileNum)
                }else{
                    builder.setFileNum(99)
                }
                // 3 * 1024 * 1024 is 3,145,728.
                builder.setVideoBitRate(3 * 1024 * 1024)
                builder.setCameraMark(mark)
                builder.setAnnotationEditorConfig(annotationConfig)
                builder.setCaptureRequired(requiredCapture)
                builder.setOutputPathDir(getSandboxCameraOutputPath())
            // The capture result comes back through the activity's onActivityResult under request
            // code 909.
            activity.startActivityForResult(builder.getIntent(activity), 909)
        }

        /**
         * Returns true only when the previous call was 1 to 999 ms earlier: with lastClickTime
         * 1000 and now 1500, the gap of 500 is in range, so it returns true. The timestamp is
         * updated on every call.
         */
        fun isFastClick(): Boolean {
             var flag = true
            val currentClickTime = System.currentTimeMillis()
            if (currentClickTime - lastClickTime in 1..999) {
                flag = false
            }
            lastClickTime = currentClickTime
            return !flag
        }

         fun getSandboxCameraOutputPath(): String {
            // Resolves the path through BaseApp.mContext, so that context must already be set.
            return FileUtil.getDiskCacheDir(BaseApp.mContext,GalleryUtil.getDirectory())
        }

        private fun getTime(): String {
            return System.currentTimeMillis().toString()
        }

    }

    /**
     * String tags passed to setCameraType; DASHBOARD also switches openCamera to mode 1.
     */
    object Type{
        const val  NORMAL  = "taskMission"
        const val  DASHBOARD= "dashBoard"

        const val ASSETS = "assets" //素材库
    }
}
