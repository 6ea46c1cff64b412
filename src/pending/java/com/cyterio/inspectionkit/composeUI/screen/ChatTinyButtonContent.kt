package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.Composable
import com.cyterio.inspectionkit.model.TaskInfo

internal class ChatTinyButtonContent(
    private val task: TaskInfo,
    private val currentMemberId: Int?,
    private val callbacks: OrderDetailCallbacks
) {

    /**
     * A null agent id counts as 0 and hides the button. A null member id never hides it.
     */
    @Composable
    operator fun invoke() {
        // Chat is offered only with a named service agent other than the current member
        val show = (task.serviceAgentId ?: 0) > 0 &&
            (currentMemberId == null || (task.serviceAgentId ?: 0) != currentMemberId) &&
            !task.serviceAgentName.isNullOrBlank()

        ChatTinyButton(show = show, onClick = ChatPrivateAction(callbacks, task))
    }
}
