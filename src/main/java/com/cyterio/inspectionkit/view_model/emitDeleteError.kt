/*
 * Emits a delete failure; a null message falls back to fixed text.
 */
package com.cyterio.inspectionkit.view_model

internal suspend fun InspectionViewModel.emitDeleteError(e: Error) {
    _customIssueResult.emit(CustomIssueResult.Error(e.message ?: "删除失败"))
}
