/*
 * Holds integer codes for the channels a report can be shared through. The codes run from 1 to 4,
 * and Other sits at 9.
 */
package com.cyterio.inspectionkit.enums

object ReportShareMethod {

    /**
     * 微信小程序
     */
    const val WeixinMiniprogram = 1

    /**
     * 短信
     */
    const val SmsLink = 2

    /**
     * 企业微信
     */
    const val WecomMiniprogram = 3

    /**
     * App 链接
     */
    const val AppLink = 4

    /**
     * 其他
     */
    const val Other = 9
}
