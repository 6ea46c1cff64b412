package com.cyterio.inspectionkit.enums

/**
 * These values use snake_case, unlike ReportType, for example pre_inspection versus preInspection.
 */
object StickerType {
    /**
     * 首页待办事项
     */
    val Dashboard = "dashboard"

    /**
    * 预检报告
     */
    val PreInspection = "pre_inspection"

    /**
     * 检测报告
     */
    val Inspection = "inspection"

    /**
     * 施工报告
     */
    val Construction = "construction"

    /**
     * 完工交车检测
     */
    val CompletionDeliveryCheck = "completion_check"

    /**
     * 抽检交车检测
     */
    val SamplingDeliveryCheck = "sampling_check"

    /**
     * 返工记录
     */
    val ReworkRecord = "rework_record"
}
