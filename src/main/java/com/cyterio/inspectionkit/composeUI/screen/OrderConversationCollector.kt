package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.cyterio.inspectionkit.model.TaskInfo

import kotlinx.coroutines.flow.FlowCollector

internal class OrderConversationCollector<T>(
    private val startOrderConversation: () -> Unit,
    private val taskDelegate: State<TaskInfo>,
    private val orderChatSheetModeDelegate: MutableState<OrderChatSheetMode?>,
) : FlowCollector<Unit> {
    // Opens the order conversation only for active tasks when no chat sheet is shown yet.
    override suspend fun emit(value: Unit) {
        // A cancelled task never starts a conversation, whatever the sheet state.
        if (taskDelegate.value.cancelled()) return
        // A non-null mode means a sheet is already shown, so repeated emissions won't reopen it.
        if (orderChatSheetModeDelegate.value != null) return
        startOrderConversation()
    }
}
