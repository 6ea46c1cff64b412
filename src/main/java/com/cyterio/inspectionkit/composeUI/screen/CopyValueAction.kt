/*
 * Click handler that hands the task's customer mobile, or empty when null, to onCopyValue.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.model.TaskInfo

internal class CopyValueAction(
    private val callbacks: OrderDetailCallbacks,
    private val task: TaskInfo
) : () -> Unit {
    override fun invoke() {
        callbacks.onCopyValue(task.customerMobile.orEmpty())
    }
}
