package com.cyterio.inspectionkit.view_model

/** After starting a flow: hide the loading indicator. */
internal suspend fun TaskDetailViewModel.hideLoadingAfterStart() {
    // This only hides the indicator, and opening the flow UI is handled by openStartedFlow.
    hideLoading()
}
