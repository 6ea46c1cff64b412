/*
 * Emits false to _showLoading, hiding loading as applyMainTask does.
 */
package com.cyterio.inspectionkit.view_model

private suspend fun TaskDetailViewModel.childTaskOnFinish() {
    _showLoading.emit(false)
}
