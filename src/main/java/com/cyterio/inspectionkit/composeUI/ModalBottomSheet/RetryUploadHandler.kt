/*
 * Takes a UIMedia and passes it unchanged to the supplied retry callback.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import com.cyterio.inspectionkit.model.UIMedia

private class RetryUploadHandler(
    private val onRetryUpload: (UIMedia) -> Unit
) : (UIMedia) -> Unit {
    override fun invoke(it: UIMedia) = onRetryUpload(it)
}
