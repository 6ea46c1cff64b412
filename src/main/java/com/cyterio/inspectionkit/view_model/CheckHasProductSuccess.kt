package com.cyterio.inspectionkit.view_model

import kotlinx.coroutines.CoroutineScope

class CheckHasProductSuccess {
    suspend operator fun invoke(
        scope: CoroutineScope,
        hasProduct: Boolean
    ) {
        // The result goes into the app-wide AppCache, not the view model.
        AppCache.get().hasProduct = hasProduct
    }

}
