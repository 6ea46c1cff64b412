package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.runtime.State

import com.cyterio.inspectionkit.model.ui.UIIssue
import com.cyterio.inspectionkit.view_model.InspectionViewModel

/**
 * Writes the typed remark into the current issue; all other fields come from copy().
 */
private class IssueRemarkHandler(
    private val vm: InspectionViewModel,
    private val issueState: State<UIIssue>
) : (String) -> Unit {
    override fun invoke(it: String) = vm.updateCurrentIssue(getIssue(issueState).copy(remark = it))
}
