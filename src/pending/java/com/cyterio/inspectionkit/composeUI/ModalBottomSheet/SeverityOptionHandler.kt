package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.cyterio.inspectionkit.composeUI.SeverityOption
import com.cyterio.inspectionkit.model.ui.UIIssue
import com.cyterio.inspectionkit.view_model.InspectionViewModel

/**
 * Applies a chosen severity option to the current issue and closes the popup.
 */
private class SeverityOptionHandler(
    private val vm: InspectionViewModel,
    private val issueState: State<UIIssue>,
    private val showSeverityPopupState: MutableState<Boolean>
) : (SeverityOption) -> Unit {
    /**
     * The option's label is stored as defectiveClass, and both levels are copied as they are.
     */
    override fun invoke(option: SeverityOption) {
        vm.updateCurrentIssue(
            getIssue(issueState).copy(
                abnormalLevel = option.abnormalLevel,
                severityLevel = option.severityLevel,
                defectiveClass = option.label,
                medias = getIssue(issueState).medias.toList()
            )
        )
        // The popup closes only after the update has been sent.
        setShowSeverityPopup(showSeverityPopupState, false)
    }
}
