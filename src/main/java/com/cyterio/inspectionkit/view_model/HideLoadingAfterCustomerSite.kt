/*
 * Hides the loading indicator for an InspectionViewModel through its hideLoading call.
 */
package com.cyterio.inspectionkit.view_model

internal suspend fun InspectionViewModel.hideLoadingAfterCustomerSite() {
    hideLoading()
}
