package com.cyterio.inspectionkit.view_model

import kotlinx.coroutines.CoroutineScope

class SiteListRequest(
    private val viewModel: ApkViewModel
) {
    /**
     * The site list is fetched through the gzip API, not the plain one.
     */
    suspend operator fun invoke(scope: CoroutineScope) =
        viewModel.gzipApi.getSiteList()


}
