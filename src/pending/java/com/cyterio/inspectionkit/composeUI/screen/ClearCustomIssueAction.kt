package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.view_model.InspectionViewModel

/**
 * 关闭自定义故障弹窗并清空当前故障
 */
class ClearCustomIssueAction(
    private val vm: InspectionViewModel,
    private val showCustomIssueSheet: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        // Closing the sheet and clearing the issue together leaves nothing selected for the next
        // opening.
        setShowCustomIssueSheet(showCustomIssueSheet, false)
        vm.clearCurrentIssue()
    }

}
