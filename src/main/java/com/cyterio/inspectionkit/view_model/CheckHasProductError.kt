package com.cyterio.inspectionkit.view_model

import kotlinx.coroutines.CoroutineScope

class CheckHasProductError(
    private val viewModel: ApkViewModel
) {
    suspend operator fun invoke(scope: CoroutineScope, e: Error) {
        // A failure only hides loading; the cached hasProduct value is unchanged.
        viewModel.hideLoading()
    }
}
