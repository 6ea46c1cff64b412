/*
 * Fetches issue statistics per customer site from the api, passing no parameters.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.model.ui.UIIssueStat
import com.cyterio.inspectionkit.network.Base

internal suspend fun InspectionViewModel.requestCustomerSite(): Base<List<UIIssueStat>?> {
    return api.getCustomerSite()
}
