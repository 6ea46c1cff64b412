/*
 * Confirms all captures: it hides the preview, then notifies the listener's onConfirmAll.
 */
package com.cyterio.inspectionkit.camerax

import androidx.compose.runtime.MutableState

internal class ConfirmAllAction(
    private val cameraView: UserCameraView,
    private val showPreview: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // A false result from beginFinishing leaves the preview shown and the listener uncalled.
        if (!cameraView.cameraVM.beginFinishing()) return
        showPreview.value = false
        cameraView.mCameraListener?.onConfirmAll()
    }
}
