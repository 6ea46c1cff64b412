package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.composeUI.comm.DialogData
import com.cyterio.inspectionkit.composeUI.comm.GlobalDialogManager
import com.cyterio.inspectionkit.view_model.InspectionViewModel

/**
 * 处理选择弹窗中的选项点击
 */
class SelectionOptionHandler(
    private val vm: InspectionViewModel,
    private val showSelectionSheet: MutableState<Boolean>,
    private val showCustomIssueSheet: MutableState<Boolean>
) : (String) -> Unit {

    override fun invoke(option: String) {
        // The sheet closes for every option, including labels that match neither branch.
        setShowSelectionSheet(showSelectionSheet, false)
        // Options are matched by exact label text, so any other string only closes the sheet.
        if (option == "添加自定义故障") {
            vm.setCurrentIssue(null)
            setShowCustomIssueSheet(showCustomIssueSheet, true)
        } else if (option == "取消当前检测流程") {
            // Cancelling the flow waits for the user to confirm in the dialog.
            GlobalDialogManager.show(
                DialogData(
                    message = "确定要取消当前检测流程吗？",
                    color = Colors.exception,
                    onConfirm = { vm.cancelFlow() }
                )
            )
        }
    }

}
