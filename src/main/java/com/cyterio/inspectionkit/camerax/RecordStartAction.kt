package com.cyterio.inspectionkit.camerax

/**
 * Starts recording by delegating directly to the view's handleRecordStart.
 */
internal class RecordStartAction(private val cameraView: UserCameraView) : () -> Unit {
    override fun invoke() {
        cameraView.handleRecordStart()
    }
}
