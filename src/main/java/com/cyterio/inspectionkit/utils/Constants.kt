/*
 * Shared keys and fixed values: intent-extra and preference keys, video recording limits,
 * directory names, connection and message state codes, broadcast action strings and four circle
 * drawables. Most entries are compile-time constants. SVG_RENDER_COLOR, vendorId and productId are
 * mutable globals that any caller can change, and getBg picks one of bgs at random.
 */
package com.cyterio.inspectionkit.utils

import com.cyterio.inspectionkit.R

/**
 * 存放常量KEY
 */
object Constants {
    const val SERIAL_NO = "serialNo"
    const val kTaskNo = "taskNo"
    const val KEY_ANNOTATION = "defaultAnnotation"
    const val KEY_TYPE = "inspectionType"

    const val TEST_SITE_KEY = "siteTest"

    // 视频拍摄最大录制时长
    const val MAX_RECORD_TIME = 15
    // 视频拍摄最大录制数量
    const val RECORD_QUANTITY = 10

    // 相册文件夹名
    const val PHOTO_GALLERY_APP_DIRECTORY = "sampleapp"

    // 默认图片文件夹名
    const val DEFAULT_IMAGE_DIRECTORY = "images"

    // 摄像头名称KEY
    const val KEY_CAMERA_TAG = "camera_user_name"

    // 默认兜底VIN
    const val DEFAULT_VIN = "00000000000000000"

    const val USB_TYPE = 2
    const val BLUETOOTH_TYPE = 1

    // 数据状态，正常
    const val STATUS_NORMAL = 1

    // 数据状态，回收站中转
    const val STATUS_RECYCLE = -1

    /**
     * Connection state codes; their values don't overlap with the message result codes below.
     */
    const val DEVICE_CONNECTING = 1
    const val DEVICE_CONNECTED = 2

    const val SEND_MSG_SUCCSEE = 3
    const val SEND_MSG_ERROR = 4
    const val GET_MSG = 6

    /**
     * 保存图片文件夹名称
     */
    const val UVC_DIR = "camera"

    // 照片保存路径的KEY
    const val EXTRA_IMAGE_SAVE_PATH = "IMAGE_SAVE_PATH"

    // 识别完成的VIN回传
    const val EXTRA_RETURN_DATA = "EXTRA_RETURN_DATA"
    var SVG_RENDER_COLOR = "#FFFFFF"

    const val ACTION_COMPLETE_VIN = "eucleia.action.READ_VIN"
    const val ACTION_COMPLETE_REPORT = "eucleia.action.COMPLETE_REPORT"

    // 设备序列号属性
    const val property = "ro.serialno"

    const val BATTERY_SOC_ID = "蓄电池电量"
    const val BATTERY_SOH_ID = "蓄电池寿命"

    /**
     * getBg indexes this array with 0 to 3, so it needs at least four entries.
     */
    val bgs = intArrayOf(R.drawable.circle_blue,R.drawable.circle_green,R.drawable.circle_exception,R.drawable.circle_red)

    var vendorId = 0
    var productId = 0

    fun getBg(): Int {
        // Math.random() returns a value in [0, 1), so index is always 0 to 3. For example, 0.99 *
        // 4 = 3.96 truncates to 3.
        val index = (Math.random() * 4).toInt()
        return bgs[index]
    }


    const val action_usb_permission = "com.example.car.USB_PERMISSION"
}
