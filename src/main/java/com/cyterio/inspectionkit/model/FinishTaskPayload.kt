/*
 * Request body for finishing a task. Both cleanup flags default to true; plans, confirmations and
 * timeout default to null.
 */
package com.cyterio.inspectionkit.model

/**
 * 完成任务类
 * **/
class FinishTaskPayload {
    var finishDeliveryCheckWhenNecessary: Boolean = true
    var autoCleanupMaintenancePlans: Boolean = true
    var maintenancePlans: ArrayList<MaintenancePayload>? = null
    var pendingIssueConfirmations: ArrayList<UnsolvedPayload>? = null
    var timeoutInfo: TimeoutInfo? = null
    var faultConfirmations: List<UnsolvedPayload>? = null
}
