package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.model.UIMedia
import com.cyterio.inspectionkit.view_model.InspectionViewModel

/**
 * 接收重新上传媒体文件的回调
 */
class RetryUploadCallback(
    private val vm: InspectionViewModel
) : (UIMedia) -> Unit {

    /**
     * Each call hands the media item straight to the view model's retry.
     */
    override fun invoke(it: UIMedia) {
        vm.retryUpload(it)
    }

}
