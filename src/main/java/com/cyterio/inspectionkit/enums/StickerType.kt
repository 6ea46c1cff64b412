/*
 * Holds string keys for sticker categories. Some values, such as inspection and construction,
 * equal strings in ReportType and OrderSubType, so a plain string comparison cannot tell them
 * apart.
 */
package com.cyterio.inspectionkit.enums

object StickerType {
    /**
     * 首页待办事项
     */
    val dashboard = "dashboard"

    /**
    * 预检报告
     */
    val preInspection = "pre_inspection"

    /**
     * 检测报告
     */
    val inspection = "inspection"

    /**
     * 施工报告
     */
    val construction = "construction"

    /**
     * 完工交车检测
     */
    val completionDeliveryCheck = "completion_check"

    /**
     * 抽检交车检测
     */
    val samplingDeliveryCheck = "sampling_check"

    /**
     * 返工记录
     */
    val reworkRecord = "rework_record"
}
