/*
 * Media callback that asks the view model to retry the upload of the given UIMedia item on every
 * call.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

import com.cyterio.inspectionkit.model.UIMedia
import com.cyterio.inspectionkit.view_model.OrderViewModel

private class RetryUploadListener(
    private val vm: OrderViewModel
) : (UIMedia) -> Unit {
    override fun invoke(media: UIMedia) {
        vm.retryUpload(media)
    }
}
