/*
 * Shared values for serial connection types and states, message results, intent and extra keys,
 * recording limits and site keys.
 */
package com.prilevio.car.utils

object Constants {
    // 串口设备连接
    const val BLUETOOTH_TYPE = 1
    const val USB_TYPE = 2

    // 串口连接中
    const val DEVICE_CONNECTING = 1

    // 串口已连接
    const val DEVICE_CONNECTED = 2

    /**
     * Result codes continue after the connection states, keeping 1 to 4 and 6 distinct.
     */
    const val SEND_MSG_SUCCSEE = 3
    const val SEND_MSG_ERROR = 4
    const val GET_MSG = 6

    // 性能状态
    const val BATTERY_SOC_ID = "蓄电池电量"
    const val BATTERY_SOH_ID = "蓄电池寿命"

    const val KEY_TYPE = "inspectionType"
    const val KEY_ANNOTATION = "defaultAnnotation"
    const val SERIAL_NO = "serialNo"

    const val action_usb_permission = "com.example.car." + "USB_PERMISSION"
    /**
     * ro.serialno is the Android system property holding the device serial number.
     */
    const val property = "ro.serialno"
    const val ACTION_COMPLETE_REPORT = "eucleia.action.COMPLETE_REPORT"
    const val ACTION_COMPLETE_VIN = "eucleia.action.READ_VIN"

    const val MAX_RECORD_TIME = 15 //最大可录制时间
    const val RECORD_QUANTITY = 10 // 可录制的总数
    const val STATUS_RECYCLE = -1 // 回收
    const val STATUS_NORMAL = 1 // 正常

    /**
     * Unlike the rest this is a var, so any code can change this shared color at runtime.
     */
    var SVG_RENDER_COLOR: String = "#FFFFFF"

    const val UVC_DIR: String = "picture"
    const val SITE_KEY = "site"
    const val TEST_SITE_KEY = "siteTest"
}
