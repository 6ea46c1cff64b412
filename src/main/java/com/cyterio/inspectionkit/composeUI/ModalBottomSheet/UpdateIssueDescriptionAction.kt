/*
 * Sets the current issue's description to one preset string picked by index and passes the updated
 * copy to the view model.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.runtime.State

import com.cyterio.inspectionkit.model.ui.UIIssue
import com.cyterio.inspectionkit.view_model.InspectionViewModel

class UpdateIssueDescriptionAction(
    private val vm: InspectionViewModel,
    private val descriptionArray: Array<String>,
    private val index: Int,
    private val issueState: State<UIIssue>
) : (() -> Unit) {
    override fun invoke() {
        // The index must lie within descriptionArray; copy keeps all other issue fields.
        vm.updateCurrentIssue(issueState.value.copy(description = descriptionArray[this.index]))
    }
}
