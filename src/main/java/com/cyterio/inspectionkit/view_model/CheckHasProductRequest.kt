package com.cyterio.inspectionkit.view_model

import kotlinx.coroutines.CoroutineScope

/**
 * Wraps the product check as a callable run in the caller's coroutine.
 */
class CheckHasProductRequest(
    private val viewModel: ApkViewModel
) {
    suspend operator fun invoke(scope: CoroutineScope) = viewModel.api.checkHasProduct()


}
