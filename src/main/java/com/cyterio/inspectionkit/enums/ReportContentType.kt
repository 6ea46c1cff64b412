/*
 * Holds integer report content types. It can turn a type into a display label, or into the
 * matching ReportType string key.
 */
package com.cyterio.inspectionkit.enums

object ReportContentType {
    /**
     * 综合报告
     */
    const val Default = 0

    /**
     * 预检报告
     */
    const val PreInspection = 1

    /**
     * 检测报告
     */
    const val Inspection = 2

    /**
     * 施工报告
     */
    const val Construction = 3

    /**
     * 交车检查
     */
    const val DeliveryCheck = 4

    /**
     * 抽检报告
     */
    const val SamplingCheck = 5

    fun labelOf(type: Int?) : String? {
        // Returns null when the type is null or outside 0 to 5, so callers must handle a missing
        // label.
        return when(type) {
            0 ->  "整体报告"
            1 ->  "预检报告"
            2 ->  "检测报告"
            3 ->  "施工报告"
            4 ->  "交车报告"
            5 ->  "抽检报告"
            else -> null
        }
    }

    fun toReportType(type: Int?) : String {
        // Turns an integer content type into its ReportType string. For example, 3 gives
        // "construction" and 5 gives "samplingCheck".
        return when(type) {
            1 -> {
                ReportType.preInspection
            }
            2 -> {
                ReportType.Inspection
            }
            3 -> {
                ReportType.Construction
            }
            4 -> {
                ReportType.DeliveryCheck
            }
            5 -> {
                ReportType.SamplingCheck
            }
            else -> {
                // Null, 0 and any value not listed all map to ReportType.All.
                ReportType.All
            }
        }
    }
}
