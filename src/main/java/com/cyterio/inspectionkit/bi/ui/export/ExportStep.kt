package com.cyterio.inspectionkit.bi.ui.export

/**
 * The steps of the export panel.
 */
internal sealed interface ExportStep {
    /** 正在选择导出选项。 */
    object Choosing : ExportStep

    /** 导出请求发送中。 */
    object Sending : ExportStep

    /** 导出任务已入队。 */
    object Queued : ExportStep

    /** 未发起导出,[message] 说明原因。 */
    data class Refused(val message: String) : ExportStep
}
