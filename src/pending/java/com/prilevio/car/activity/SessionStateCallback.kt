/*
 * Finishes preview setup once a capture session is configured. It starts the repeating preview
 * request on the background handler, resets state to 0 and enables touch handling on the preview
 * after 300 ms. Closing the session clears the activity's reference to it.
 */
package com.prilevio.car.activity

import android.hardware.camera2.CameraCaptureSession
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit

class SessionStateCallback(val activity: CameraActivity) : CameraCaptureSession.StateCallback() {

    override fun onConfigureFailed(session: CameraCaptureSession) {
    }

    override fun onConfigured(session: CameraCaptureSession) {
        activity.apply {
            // Setup is skipped when the camera was closed before configuration finished.
            if (null == cameraDevice) {
                return
            }
            previewRequest = previewBuilder.build()
            previewSession = session
            previewSession?.setRepeatingRequest(previewRequest, null, backgroundHandler)
            state.set(0)
            Flowable.timer(300, TimeUnit.MILLISECONDS).subscribe(SessionTimerConsumer(this@SessionStateCallback))
        }
    }

    override fun onClosed(session: CameraCaptureSession) {
        super.onClosed(session)
        activity.previewSession = null
    }

}
