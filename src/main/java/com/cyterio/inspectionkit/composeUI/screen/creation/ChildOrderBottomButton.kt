/*
 * Shows a bottom-centered button whose label and action depend on whether the view model is in
 * creation mode. On click, it checks that every shown subject has an assignee. If so, it passes
 * PreviewOrder or UpdateOrder to onAction; otherwise it opens a global dialog whose confirm action
 * gets the unassigned indices and the shared assigningSubjectIndices state.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.composeUI.comm.DialogData
import com.cyterio.inspectionkit.composeUI.comm.ElevationButton
import com.cyterio.inspectionkit.composeUI.comm.GlobalDialogManager
import com.cyterio.inspectionkit.model.types.OrderActionType
import com.cyterio.inspectionkit.model.ui.OrderAction
import com.cyterio.inspectionkit.model.ui.ServiceSection
import com.cyterio.inspectionkit.view_model.OrderViewModel

@Composable
private fun AnimatedVisibilityScope.ChildOrderBottomButton(
    boxScope: BoxScope, vm: OrderViewModel, section: ServiceSection, onAction: (OrderAction) -> Unit,
    assigningSubjectIndices: MutableState<Set<Int>>
) {
    // run makes boxScope the receiver, so Modifier.align, which is only available inside BoxScope,
    // can pin the button to the bottom center.
    boxScope.run {
        ElevationButton(
            modifier = Modifier.align(Alignment.BottomCenter),
            label = if (vm.viewType == OrderActionType.creation) "新建子订单" else "更新子订单",
            onClick = {
            val action = if (vm.viewType == OrderActionType.creation) OrderAction.PreviewOrder else OrderAction.UpdateOrder

            // Indices of subjects that have no assignee yet
            val diff =
                section.showSubjects.mapIndexedNotNull { index, orderExtra -> if (orderExtra.assignedTo?.id.isNullOrBlank()) index else null }
                    .toSet()

            if (diff.isEmpty()) {
                // Example: with three subjects where the second has a null assignedTo, diff is {1}
                // and the dialog opens instead. The action is sent here only when every assignee
                // id is non-blank.
                onAction(action)
            } else {
                // The indices of unassigned subjects go to the dialog's confirm action together
                // with assigningSubjectIndices, so assigning can start from those subjects.
                GlobalDialogManager.show(
                    DialogData(
                        content = "有服务项目尚未派工，请先为所有服务项目派工。",
                        confirmColor = Colors.colorBlue,
                        onConfirm = AssignConfirmAction(diff, assigningSubjectIndices),
                        confirmText = "现在派工",
                        cancelText = null
                    )
                )
            }
        })
    }
}
