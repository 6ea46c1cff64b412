/*
 * Ends the delivery step's loading indicator by delegating to hideLoading.
 */
package com.cyterio.inspectionkit.view_model

internal fun TaskDetailViewModel.hideLoadingAfterDelivery() {
    hideLoading()
}
