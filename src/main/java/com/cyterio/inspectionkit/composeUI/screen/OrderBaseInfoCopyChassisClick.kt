/*
 * Binds a TaskInfo to a no-argument callback that passes the string returned by
 * task.displayChassisNo() to onCopyValue each time it runs.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.model.TaskInfo

import kotlin.Unit

/** [OrderBaseInfoScreen][OrderBaseInfoScreen] 的“底盘号复制”按钮点击回调封装（转发到 callbacks.onCopyValue(底盘号 displayChassisNo)）。 */
private class OrderBaseInfoCopyChassisClick(
    private val callbacks: OrderDetailCallbacks,
    private val task: TaskInfo,
) : () -> Unit {
    override fun invoke() { callbacks.onCopyValue(task.displayChassisNo()) }
}
