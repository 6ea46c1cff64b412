/*
 * Opens a global dialog where the user picks an employee for one store member, and turns that pick
 * into view-model selection changes. The sheet and its callback read providerName, employees,
 * selections and members from state.value each time, so they see the latest state. selections maps
 * an employee id to a member id, so each employee appears as a key at most once. A null pick
 * clears the member's current binding, and a pick held by another member asks for confirmation
 * first. Any other pick binds directly and closes the dialog.
 */
package com.cyterio.inspectionkit.composeUI.erp.ui

import androidx.compose.runtime.State
import com.cyterio.inspectionkit.composeUI.comm.DialogData
import com.cyterio.inspectionkit.composeUI.comm.GlobalDialogManager
import com.cyterio.inspectionkit.composeUI.erp.model.StoreMember
import com.cyterio.inspectionkit.composeUI.erp.viewmodel.EmployeeMappingState
import com.cyterio.inspectionkit.composeUI.erp.viewmodel.ErpEmployeeMappingViewModel

internal class ErpEmployeeMappingMemberDialog(private val state: State<EmployeeMappingState>, private val viewModel: ErpEmployeeMappingViewModel) : (StoreMember) -> Unit {
    override fun invoke(member: StoreMember) {
        GlobalDialogManager.show(
            DialogData(
                content = "",
                customContent = {
                    ErpEmployeePickerSheet(state.value.providerName, member, state.value.employees, state.value.selections, state.value.members, GlobalDialogManager::dismiss, { employeeId ->
                        val currentEmployeeId = state.value.selections.entries.firstOrNull {
                            // Reverse lookup that returns the first employee key whose value is
                            // this member. For example, selections {e1→m1} with member m1 gives
                            // e1.
                            it.value == member.id
                        }?.key
                        // Another member already bound to the chosen employee, if any
                        val conflictingMember = employeeId?.let { targetEmployeeId ->
                            state.value.selections[targetEmployeeId]
                                ?.takeIf { it != member.id }
                                ?.let { memberId ->
                                    state.value.members.firstOrNull { it.id == memberId }
                                }
                        }

                        when {
                            // A null pick means unbind. With no current binding, nothing is sent
                            // and the dialog just closes.
                            employeeId == null -> {
                                if (currentEmployeeId != null) viewModel.select(currentEmployeeId, null)
                                GlobalDialogManager.dismiss()
                            }

                            // Example: with selections {e2→m5}, member m3 picking e2 finds m5 in
                            // members and lands here. If m5 is absent from members, the pick falls
                            // to the else branch.
                            conflictingMember != null -> {
                                // Nothing is dismissed in this branch, and select runs only when
                                // the user confirms.
                                GlobalDialogManager.show(
                                    DialogData(
                                        title = "确认替换绑定",
                                        content = "该${state.value.providerName}员工已绑定给 ${conflictingMember.name}，继续将解除原绑定。",
                                        confirmText = "继续",
                                        cancelText = "取消",
                                        onConfirm = { viewModel.select(employeeId, member.id) },
                                    ),
                                )
                            }

                            else -> {
                                // This branch is also reached when the picked employee is already
                                // bound to this same member, because takeIf drops that case.
                                viewModel.select(employeeId, member.id)
                                GlobalDialogManager.dismiss()
                            }
                        }
                    })
                },
            ),
        )
    }
}
