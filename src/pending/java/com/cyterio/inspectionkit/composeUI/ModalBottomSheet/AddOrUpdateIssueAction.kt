package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.cyterio.inspectionkit.model.UIMedia
import com.cyterio.inspectionkit.model.ui.UIIssue
import com.cyterio.inspectionkit.view_model.InspectionViewModel

class AddOrUpdateIssueAction(
    private val medias: SnapshotStateList<UIMedia>,
    private val vm: InspectionViewModel,
    private val issueState: State<UIIssue>
) : (() -> Unit) {
    override fun invoke() {
        // Picked medias replace the issue's list only when non-empty; toList copies them so later
        // list edits aren't saved.
        val issueToSave: UIIssue = if (medias.isNotEmpty()) {
            issueState.value.copy(medias = medias.toList())
        } else {
            issueState.value
        }
        this.vm.addOrUpdateCustomIssue(issueToSave)
    }
}
