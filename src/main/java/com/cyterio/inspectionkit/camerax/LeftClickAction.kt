/*
 * Forwards a left-button click to the view's left listener; nothing happens when it is null.
 */
package com.cyterio.inspectionkit.camerax

internal class LeftClickAction(private val cameraView: UserCameraView) : () -> Unit {
    override fun invoke() {
        cameraView.mLeftListener?.onClick()
    }
}
