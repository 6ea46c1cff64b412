/*
 * Posted to the UI thread once the camera opens, this sizes the preview transform to the texture
 * view's current width and height.
 */
package com.prilevio.car.activity

class CameraOnOpenedRunnable(private val callback: CameraStateCallback) : Runnable {

    override fun run() {
        with(callback.activity) {
            configureTransform(binding.mTextureView.width, binding.mTextureView.height)
        }
    }
}
