/*
 * Click handler that passes the task's customer mobile, or empty when null, to onCallPhone.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.model.TaskInfo

internal class CallPhoneAction(
    private val callbacks: OrderDetailCallbacks,
    private val task: TaskInfo
) : () -> Unit {
    override fun invoke() {
        callbacks.onCallPhone(task.customerMobile.orEmpty())
    }
}
