package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.model.SiteVersion
import com.cyterio.inspectionkit.utils.SPUtil

class SiteVersionHandler(
    private val key: String,
    private val viewModel: ApkViewModel,
    private val showLoading: Boolean
) {
    /**
     * showLoading is passed on so the reload makes the same indicator choice.
     */
    operator fun invoke(version: SiteVersion) {
        // Reload the site list only when nothing is cached or the cached version is older
        val model = SPUtil.getModel(key, SiteVersion::class.java)
        if (model == null || model.system < version.system) {
            viewModel.getSiteList(key, version, showLoading)
        }
        // The product check runs whether or not the site list reloads.
        viewModel.checkHasProduct()
    }
}
