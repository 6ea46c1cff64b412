/*
 * Private extension that only forwards to the view model's hideLoading.
 */
package com.cyterio.inspectionkit.view_model

private fun TaskDetailViewModel.finishTaskHideLoading() {
    hideLoading()
}
