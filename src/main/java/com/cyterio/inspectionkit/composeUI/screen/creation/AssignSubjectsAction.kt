/*
 * Goes to the order preview only when every shown service subject has an assignee. Otherwise it
 * shows a global dialog, in Chinese, asking the user to assign every service item first, and its
 * "assign now" button hands the missing indices to AssignConfirmAction.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.composeUI.comm.DialogData
import com.cyterio.inspectionkit.composeUI.comm.GlobalDialogManager
import com.cyterio.inspectionkit.model.ui.OrderAction
import com.cyterio.inspectionkit.model.ui.OrderUIState

internal class AssignSubjectsAction(
    private val onAction: (OrderAction) -> Unit,
    private val uiStateState: State<OrderUIState>,
    private val assigningSubjectIndicesState: MutableState<Set<Int>>,
) : () -> Unit {
    override fun invoke() {
        // A subject counts as unassigned when assignedTo is null or its id is null, empty or
        // blank. For example, ids ["7", null, " "] give {1, 2}.
        val unassignedIndices =
            uiState(uiStateState).serviceInfo.showSubjects
                .mapIndexedNotNull { index, subject ->
                    index.takeIf { subject.assignedTo?.id.isNullOrBlank() }
                }
                .toSet()
        if (unassignedIndices.isEmpty()) {
            onAction(OrderAction.PreviewOrder)
        } else {
            GlobalDialogManager.show(
                DialogData(
                    content = "有服务项目尚未派工，请先为所有服务项目派工。",
                    confirmText = "现在派工",
                    cancelText = null,
                    onConfirm = AssignConfirmAction(unassignedIndices, assigningSubjectIndicesState),
                )
            )
        }
    }
}
