/*
 * Ends the delete flow by hiding the loading indicator, nothing else.
 */
package com.cyterio.inspectionkit.view_model

internal fun InspectionViewModel.hideLoadingAfterDelete() {
    hideLoading()
}
