/*
 * Holds the platform header name and a mutable process-wide value.
 */
package com.cyterio.inspectionkit.network

/**
 * 声明客户端类型的请求头。
 */
object ClientPlatform {
    const val HEADER = "X-Client-Platform"

    /** 默认值 = 手机端。 */
    @JvmField
    var VALUE = "android-phone"
}
