package com.cyterio.inspectionkit.model

/**
 *
 * 已完成数据的类型
 * **/
object FinishedDataType {
    /**  验车  */
    const val Inspection = "inspection"

    /**  故障  */
    const val Fault = "fault"

    /**  保险  */
    const val Baoxian = "insurance_expiry"

    /**  施工工单  */
    const val Construction = "construction-job"

    /**  事项  */
    const val Issue = "pending-issue"

    /**  历史事项  */
    const val Old_issue = "old_issue"

    /**  自定义项  */
    const val Custom = "custom"
}
