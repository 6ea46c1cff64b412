package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.runtime.State

import com.cyterio.inspectionkit.model.ui.UIIssue
import com.cyterio.inspectionkit.view_model.InspectionViewModel

/**
 * Writes the typed inspection result into the current issue.
 */
private class InspectionResultHandler(
    private val vm: InspectionViewModel,
    private val issueState: State<UIIssue>
) : (String) -> Unit {
    override fun invoke(it: String) {
        // The medias go through toList(), as in the other text handlers.
        vm.updateCurrentIssue(getIssue(issueState).copy(inspectionResult = it, medias = getIssue(issueState).medias.toList()))
    }
}
