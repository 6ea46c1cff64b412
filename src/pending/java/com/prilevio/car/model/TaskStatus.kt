/*
 * Groups a task with the status codes of its six workflow stages, from pre-inspection through
 * delivery check. It is a plain holder with no behavior, and each status stays 0 until it is set.
 */
package com.prilevio.car.model

class TaskStatus {
    var taskInfo: TaskInfo? = null
    var preInspectionStatus: Int = 0
    var inspectionStatus: Int = 0
    var diagnosticStatus: Int = 0
    var quotationStatus: Int = 0
    var constructionStatus: Int = 0
    var deliveryCheckStatus: Int = 0

    constructor()

    /**
     * The arguments follow stage order, with the task last.
     */
    constructor(preInspectionStatus: Int, inspectionStatus: Int, diagnosticStatus: Int, quotationStatus: Int,
                constructionStatus: Int, deliveryCheckStatus: Int, task: TaskInfo?) {
        this.taskInfo = task
        this.preInspectionStatus = preInspectionStatus
        this.inspectionStatus = inspectionStatus
        this.diagnosticStatus = diagnosticStatus
        this.quotationStatus = quotationStatus
        this.constructionStatus = constructionStatus
        this.deliveryCheckStatus = deliveryCheckStatus
    }

}
