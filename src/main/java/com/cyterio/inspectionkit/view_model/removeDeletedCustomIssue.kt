/*
 * Drops the deleted issue by string-compared id, then signals success to collectors.
 */
package com.cyterio.inspectionkit.view_model

internal suspend fun InspectionViewModel.removeDeletedCustomIssue(id: String) {
    _issues.value = _issues.value.filter { it.id.toString() != id }
    _customIssueResult.emit(CustomIssueResult.DeleteSuccess)
}
