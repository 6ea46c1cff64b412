package com.cyterio.inspectionkit.camerax

/**
 * Forwards a right-button click to the view's right listener; nothing happens when it is null.
 */
internal class RightClickAction(private val cameraView: UserCameraView) : () -> Unit {
    override fun invoke() {
        cameraView.mRightListener?.onClick()
    }
}
