/*
 * Holds string keys that name report types. ReportContentType.toReportType returns each of these
 * keys except Quotation, and uses All as its fallback.
 */
package com.cyterio.inspectionkit.enums

object ReportType {
    /**
     * 全部
     */
    const val All = "all"

    /**
     * 预检单
     */
    const val preInspection = "preInspection"

    /**
     * 检测单
     */
    const val Inspection = "inspection"

    /**
     * 施工单
     */
    const val Construction = "construction"

    /**
     * 交车检测
     */
    const val DeliveryCheck = "deliveryCheck"

    /**
     * 抽检单
     */
    const val SamplingCheck = "samplingCheck"

    /**
     * 报价
     */
    const val Quotation = "quotation"
}
