/*
 * Handles a capture click: refuses with a short toast showing maxCaptureCount once the view model
 * says no more captures are allowed, otherwise starts a capture.
 */
package com.cyterio.inspectionkit.camerax

import com.cyterio.inspectionkit.utils.ToastUtil

internal class CaptureClickAction(private val cameraView: UserCameraView) : () -> Unit {
    override fun invoke() {
        if (!cameraView.cameraVM.canCapture()) {
            ToastUtil.showShort("最多拍摄" + cameraView.cameraVM.maxCaptureCount + "项")
            return
        }
        // Clears manual focus before the capture starts.
        cameraView.isManualFocus = false
        cameraView.handleCaptureAction()
    }
}
