/*
 * Asks the view model's api for the site version and returns the Base-wrapped result unchanged.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.model.SiteVersion
import com.cyterio.inspectionkit.network.Base

class SiteVersionFetch(
    private val viewModel: ApkViewModel
) {
    suspend operator fun invoke(): Base<SiteVersion?> {
        return viewModel.api.getSiteVersion()
    }
}
