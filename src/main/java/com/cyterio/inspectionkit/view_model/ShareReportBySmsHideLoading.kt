package com.cyterio.inspectionkit.view_model

/**
 * After sharing the report by SMS: hide the loading indicator.
 */
internal suspend fun TaskDetailViewModel.hideLoadingAfterShare() {
    // This only hides the indicator and reports neither success nor failure.
    hideLoading()
}
