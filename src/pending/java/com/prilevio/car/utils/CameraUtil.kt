/*
 * Chooses camera2 output sizes for a view and maps orientations and touch points into sensor
 * space. Both size pickers read the stream configuration map and compare each output size's
 * width/height ratio with the view's ratio. They then filter by bounds and take the extreme
 * survivor under CameraActivity.CompareSizesByArea, returning null when nothing survives. The
 * other helpers are pure arithmetic with no shared state.
 */
package com.prilevio.car.utils

import android.graphics.PointF
import android.hardware.camera2.CameraCharacteristics
import android.util.Size
import android.view.OrientationEventListener
import com.prilevio.car.activity.CameraActivity
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashSet

class
CameraUtil {
    companion object {
        /**
         * 获取与当前给定View的宽高相符且大小最接近view分辨率的摄像头支持的分辨率，
         * 而且宽高比必须与传入的宽高比相符。
         *
         * @param cameraCharacteristics   摄像头特性
         * @param clazz                   目标分辨率类型
         * @param maxWidth                当前View的宽
         * @param maxHeight               当前View的高
         */
        fun getMaxOptimalSize(
            cameraCharacteristics: CameraCharacteristics,
            clazz: Class<*>, maxWidth: Int, maxHeight: Int
        ): Size? {
            val aspectRatio = maxWidth.toFloat() / maxHeight
            val map = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
            // A missing map or size array leaves bigEnough empty, so the method returns null.
            val sizes = map?.run {
                this.getOutputSizes(clazz)
            }
            val bigEnough = ArrayList<Size>()
            sizes?.apply {
                val differSet = LinkedHashSet<Float>()
                sizes.forEach {
                    differSet.add(Math.abs(it.width.toFloat() / it.height - aspectRatio))
                }
                if (differSet.isNotEmpty()) {
                    val minDiffer = differSet.minOrNull()
                    sizes.forEach {
                        // Both passes compute the difference with the same expression, so exact
                        // float equality selects the closest-ratio sizes. For a 1920x1080 view,
                        // 1920x1080 and 1280x720 both differ by 0 and pass the bounds (1080 <=
                        // 1080, 720 >= 640), while 640x480, off by about 0.444, is dropped.
                        if (Math.abs(it.width.toFloat() / it.height - aspectRatio) == minDiffer
                            && (it.height <= maxHeight || it.width <= maxWidth)
                            && (it.height >= 640 || it.width >= 480)
                        ) {
                            bigEnough.add(it)
                        }
                    }
                }
            }
            if (bigEnough.isEmpty())
                return null
            val first = Collections.max(bigEnough, CameraActivity.CompareSizesByArea())
            return first
        }

        fun getMinOptimalSize(
            cameraCharacteristics: CameraCharacteristics,
            clazz: Class<*>, maxWidth: Int, maxHeight: Int
        ): Size? {
            val aspectRatio = maxWidth.toFloat() / maxHeight
            val map = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
            val sizes = map?.run {
                this.getOutputSizes(clazz)
            }
            val bigEnough = ArrayList<Size>()
            sizes?.apply {
                val differSet = LinkedHashSet<Float>()
                sizes.forEach {
                    differSet.add(Math.abs(it.width.toFloat() / it.height - aspectRatio))
                }
                if (differSet.isNotEmpty()) {
                    val minDiffer = differSet.minOrNull()
                    sizes.forEach {
                        val f2 = (it.width.toFloat() / it.height - aspectRatio)
                        // The sign test keeps every size whose ratio is at least the view's, not
                        // just the closest. For a 1080x1920 view (ratio 0.5625), 720x1280 passes
                        // with difference 0 and 1280 >= 1280, and 1920x1080 passes through width
                        // 1920 >= 960.
                        if (Math.abs(f2) == f2
                            && (it.height <= maxHeight || it.width <= maxWidth)
                            && (it.height >= 1280 || it.width >= 960)
                        ) {
                            bigEnough.add(it)
                        }
                    }
                }
            }
            if (bigEnough.isEmpty())
                return null
            val first = Collections.min(bigEnough, CameraActivity.CompareSizesByArea())
            return first
        }

        /**
         * The upper bound is checked first, so clamp(5, 0, 3) gives 3 and clamp(-2, 0, 3) gives 0.
         */
        fun clamp(x: Int, min: Int, max: Int): Int {
            if (x > max) return max
            if (x < min) return min
            return x
        }

        /**
         * 计算JPEG图像的方向值。
         */
        fun getJpegOrientation(
            cameraCharacteristics: CameraCharacteristics,
            deviceOrientation: Int
        ): Int {
            if (deviceOrientation == OrientationEventListener.ORIENTATION_UNKNOWN) return 0
            // 获取摄像头安装方向
            val sensorOrientation =
                cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION)
            // Integer division rounds to the nearest multiple of 90: 100 gives 145/90*90 = 90, and
            // 350 gives 360, which the modulo below folds away.
            val roundOrientation = (deviceOrientation + 45) / 90 * 90
            // 前置摄像头的方向需要逆转
            val facingFront =
                cameraCharacteristics.get(CameraCharacteristics.LENS_FACING) ==
                        CameraCharacteristics.LENS_FACING_FRONT
            val newDeviceOrientation = if (facingFront) -roundOrientation else roundOrientation
            // Adding 360 keeps the sum non-negative: a front lens with sensor 270 and device 90
            // gives (270 - 90 + 360) % 360 = 180. The !! throws if SENSOR_ORIENTATION is absent.
            return (sensorOrientation!! + newDeviceOrientation + 360) % 360
        }

        /**
         * 将归一化的屏幕坐标转换为与传感器方向相匹配的归一化坐标。
         * 坐标取值为0到1，因此点(0.5、0.5)是预览的中心
         */
        fun normalizedSensorCoordsForNormalizedDisplayCoords(
            nx: Float,
            ny: Float,
            sensorOrientation: Int
        ): PointF? {
            // Only exact right angles map; for 90, the point (0.2, 0.7) becomes (0.7, 0.8), and
            // any other value returns null.
            when (sensorOrientation) {
                0 -> return PointF(nx, ny)
                90 -> return PointF(ny, 1f - nx)
                180 -> return PointF(1f - nx, 1f - ny)
                270 -> return PointF(1f - ny, nx)
            }
            return null
        }
    }
}
