/*
 * Copies the summary's construction, inspection and pre-inspection values into the three missions'
 * finished fields; a null mission value throws.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.model.ViewSummary

private fun TaskDetailViewModel.applyReportViewSummary(summary: ViewSummary) {
    _jobUIMission.value = _jobUIMission.value!!.copy(finished = summary.construction)
    _flowUIMission.value = _flowUIMission.value!!.copy(finished = summary.inspection)
    _preFlowUIMission.value = _preFlowUIMission.value!!.copy(finished = summary.preInspection)
}
