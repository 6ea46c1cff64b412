/*
 * Binds a task's task number to a no-argument copy callback.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.model.TaskInfo

import kotlin.Unit

/** [OrderBaseInfoScreen][OrderBaseInfoScreen] 的“任务号复制”按钮点击回调封装（转发到 callbacks.onCopyValue(任务号)）。 */
private class OrderBaseInfoCopyTaskNoClick(
    private val callbacks: OrderDetailCallbacks,
    private val task: TaskInfo,
) : () -> Unit {
    /**
     * A null taskNo is copied as an empty string, so onCopyValue always gets a non-null value.
     */
    override fun invoke() { callbacks.onCopyValue(task.taskNo ?: "") }
}
