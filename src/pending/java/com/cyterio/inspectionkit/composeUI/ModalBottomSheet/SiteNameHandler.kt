package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.runtime.State

import com.cyterio.inspectionkit.model.ui.UIIssue
import com.cyterio.inspectionkit.view_model.InspectionViewModel

/**
 * Writes a typed component name into the current issue.
 */
private class SiteNameHandler(
    private val vm: InspectionViewModel,
    private val issueState: State<UIIssue>
) : (String) -> Unit {
    override fun invoke(it: String) {
        // The medias are passed through toList() so the copy holds a list built from the current
        // medias.
        vm.updateCurrentIssue(getIssue(issueState).copy(siteName = it, medias = getIssue(issueState).medias.toList()))
    }
}
