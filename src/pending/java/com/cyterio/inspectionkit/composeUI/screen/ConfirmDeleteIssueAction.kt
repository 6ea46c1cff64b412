package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.composeUI.comm.DialogData
import com.cyterio.inspectionkit.composeUI.comm.GlobalDialogManager
import com.cyterio.inspectionkit.view_model.InspectionViewModel

/**
 * 确认删除自定义故障的回调
 */
class ConfirmDeleteIssueAction(
    private val vm: InspectionViewModel
) : (String) -> Unit {

    override fun invoke(issueId: String) {
        // Nothing is deleted until onConfirm runs; issueId is captured here and used only when the
        // dialog is confirmed.
        GlobalDialogManager.show(
            DialogData(
                message = "确定要删除此故障吗？此操作不可恢复",
                color = Colors.exception,
                onConfirm = { vm.deleteCustomIssue(issueId) }
            )
        )
    }

}
