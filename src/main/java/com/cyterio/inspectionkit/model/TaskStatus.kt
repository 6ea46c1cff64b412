/*
 * Mutable stage statuses for a task, each zero by default, plus an optional TaskInfo.
 */
package com.cyterio.inspectionkit.model

class TaskStatus(
    var preInspectionStatus: Int = 0,//预检
    var inspectionStatus: Int = 0,//检测
    var diagnosticStatus: Int = 0,//诊断
    var quotationStatus: Int = 0,//报价
    var constructionStatus: Int = 0,//施工
    var deliveryCheckStatus: Int = 0,//交付复检
    var taskInfo: TaskInfo? = null
) {
    /**
     * Declared outside the constructor, so it always starts false and can only be set after
     * creation.
     */
    var constructJobScheduled=false
}
