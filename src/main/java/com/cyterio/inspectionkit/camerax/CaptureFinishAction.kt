/*
 * Finishes a capture session. In continuous mode it is gated by beginFinishing and reports
 * everything at once through onConfirmAll. Otherwise it passes the resolved output path to
 * onPictureSuccess when image capture is enabled, or tears down the preview player and passes the
 * path to onRecordSuccess for a video.
 */
package com.cyterio.inspectionkit.camerax

import android.media.MediaPlayer

internal class CaptureFinishAction(private val cameraView: UserCameraView) : () -> Unit {
    override fun invoke() {
        if (cameraView.cameraVM.isContinuesCapture) {
            // When beginFinishing returns false, nothing below runs, so no listener is called.
            if (!cameraView.cameraVM.beginFinishing()) return
        }
        val file = cameraView.activity
        val path = SimpleCameraX.getOutputPath(cameraView.activity!!.intent)
        // The path is resolved in every mode, but only the single-shot photo and video branches
        // pass it on.
        val mediaCacheImagePath = cameraView.isMergeExternalStorageState(file, path)
        if (cameraView.cameraVM.isContinuesCapture) {
            cameraView.mCameraListener?.onConfirmAll()
            return
        }
        if (cameraView.isImageCaptureEnabled()) {
            cameraView.mCameraListener?.onPictureSuccess(mediaCacheImagePath)
            return
        }
        // Stops and releases the preview player before reporting a recording, then clears the
        // field so the released player is not used again.
        cameraView.mMediaPlayer?.run {
            if (isPlaying) {
                stop()
            }
            release()
            cameraView.mMediaPlayer = null
        }
        // Detaches the texture listener from the video preview.
        cameraView.binding.videoPlayPreview.surfaceTextureListener = null
        cameraView.mCameraListener?.onRecordSuccess(mediaCacheImagePath)
    }
}
