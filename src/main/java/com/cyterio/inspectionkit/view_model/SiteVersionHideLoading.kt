/*
 * Hides the view model's loading indicator, but only when showLoading was set.
 */
package com.cyterio.inspectionkit.view_model

class SiteVersionHideLoading(
    private val showLoading: Boolean,
    private val viewModel: ApkViewModel
) {
    operator fun invoke() {
        if (showLoading) {
            viewModel.hideLoading()
        }
    }
}
