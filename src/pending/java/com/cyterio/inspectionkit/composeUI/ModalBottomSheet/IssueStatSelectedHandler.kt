package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.cyterio.inspectionkit.model.ui.UIIssue
import com.cyterio.inspectionkit.model.ui.UIIssueStat
import com.cyterio.inspectionkit.view_model.InspectionViewModel

/**
 * Applies a picked issue stat to the current issue, then returns to the EDIT page.
 */
private class IssueStatSelectedHandler(
    private val vm: InspectionViewModel,
    private val issueState: State<UIIssue>,
    private val currentPageState: MutableState<CustomIssuePage>
) : (UIIssueStat) -> Unit {

    /**
     * Only these six fields come from the stat; remark, medias and every other field keep their
     * current values.
     */
    override fun invoke(selected: UIIssueStat) {
        vm.updateCurrentIssue(
            getIssue(issueState).copy(
                siteName = selected.siteName,
                inspectionResult = selected.inspectionResult,
                abnormalLevel = selected.abnormalLevel,
                severityLevel = selected.severityLevel,
                defectiveClass = selected.defectiveClass,
                topMaintenanceAdvice = selected.topMaintenanceAdvice
            )
        )
        // Runs after the update, so the page switch follows the new issue values.
        setCurrentPage(currentPageState, CustomIssuePage.EDIT)
    }
}
