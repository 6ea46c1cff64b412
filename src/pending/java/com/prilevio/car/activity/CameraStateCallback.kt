/*
 * Handles camera2 device events for CameraActivity. On open it frees the open/close lock, keeps
 * the device and starts the preview. On disconnect or error it frees the lock, closes the device
 * and ends the activity.
 */
package com.prilevio.car.activity

import android.content.Context
import android.hardware.camera2.CameraDevice
import android.widget.Toast
import com.prilevio.car.utils.ViewUtils

class CameraStateCallback(val activity: CameraActivity) : CameraDevice.StateCallback() {

    override fun onOpened(camera: CameraDevice) {
        activity.apply {
            // The lock is released in each outcome, so nothing waiting on it stays blocked.
            cameraOpenCloseLock.release()
            cameraDevice = camera
            runOnUiThread(CameraOnOpenedRunnable(this@CameraStateCallback))
            // This runs after cameraDevice is set, since the session callback returns early while
            // cameraDevice is null.
            openCameraPreviewSession()
        }
    }

    override fun onDisconnected(camera: CameraDevice) {
        activity.cameraOpenCloseLock.release()
        camera.close()
        activity.cameraDevice = null
        if (activity.cameraDevice == null) {
            ViewUtils.showToastInfo("打开相机失败")
            activity.mActivity.finish()
        }
    }

    override fun onError(camera: CameraDevice, error: Int) {
        onDisconnected(camera)
        Toast.makeText(activity.mActivity, "错误码:$error", Toast.LENGTH_SHORT).show()
        activity.mActivity.finish()
    }

    override fun onClosed(camera: CameraDevice) {
        super.onClosed(camera)
    }
}
