/*
 * Mutable record of a historical fault: its assignee, reasons, solved flag, status code, and the
 * jobs and past inspections linked to it.
 */
package com.cyterio.inspectionkit.model

import com.cyterio.inspectionkit.model.types.FaultStatus
import com.cyterio.inspectionkit.model.ui.UIFaultInspection
import com.cyterio.inspectionkit.model.ui.UIFaultJob

class HistoryFaultItem {
    var remark: String? = null

    // 责任人
    var assignTo: String? = null

    // 备注
    val note: String? = null

    // 未解决
    var unsolvedReason: String? = null

    // 其他类型描述
    var type: String? = null
    var uiType = 0
    /**
     * solved and status are separate fields and nothing here keeps them consistent; a new item
     * starts unsolved with the Pending status code.
     */
    var solved = false
    var relatedJobs: MutableList<UIFaultJob>? = null

    // 上次检测关联
    var relatedInspections: MutableList<UIFaultInspection>? = null

    /**
     * @see FaultStatus
     */
    var status: String = FaultStatus.Pending.code
    var name: String = ""
}
