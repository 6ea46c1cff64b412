/*
 * Gates the service-record action. Without permission, it shows a no-permission tip. With
 * permission, it opens the records, except for an unfinished task with zero records, which gets a
 * first-visit tip instead.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.model.TaskInfo

import kotlin.Unit

/** [ActionArea][ActionArea] 的服务记录点击回调封装（校验权限与记录数后转发到 callbacks.onServiceRecord）。 */
private class ActionAreaServiceRecordClick(
    private val callbacks: OrderDetailCallbacks,
    private val task: TaskInfo,
) : () -> Unit {
    override fun invoke() {
        if (!callbacks.hasServiceRecordPermission) {
            callbacks.onShowTips("你没有此权限，请联系管理员")
        } else {
            // A finished task skips the count check, so it always forwards to onServiceRecord,
            // even when serviceRecordCount is 0.
            if (!task.finished()) {
                if (task.serviceRecordCount == 0) {
                    callbacks.onShowTips("车辆为首次进店，没有服务记录")
                } else {
                    callbacks.onServiceRecord()
                }
            } else {
                callbacks.onServiceRecord()
            }
        }
    }
}
