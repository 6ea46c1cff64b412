/*
 * Click handler that forwards the task's service agent id and name to onPrivateChat, sending a
 * null name as empty.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.model.TaskInfo

internal class ChatPrivateAction(
    private val callbacks: OrderDetailCallbacks,
    private val task: TaskInfo
) : () -> Unit {
    override fun invoke() {
        callbacks.onPrivateChat(task.serviceAgentId, task.serviceAgentName.orEmpty())
    }
}
