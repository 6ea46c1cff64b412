/*
 * Forwards a cancel request from the camera UI to the view's onCancelMedia.
 */
package com.cyterio.inspectionkit.camerax

internal class CancelMediaAction(private val cameraView: UserCameraView) : () -> Unit {
    override fun invoke() {
        cameraView.onCancelMedia()
    }
}
