/*
 * Acts on a successful photo write. In quality mode 2, the path goes to the global photo callback
 * and the screen backs out. Otherwise the camera closes and the sticker fragment loads the file.
 * Errors are ignored.
 */
package com.prilevio.car.activity

import com.valnoro.jcamera.config.CameraConfig
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class CaptureResultObserver(private val filePath: String, private val activity: CameraActivity) : Observer<Boolean> {

    override fun onSubscribe(d: Disposable) {}

    override fun onNext(t: Boolean) {
        if (CameraConfig.RECORD_QUALITY == 2) {
            CameraConfig.callback?.onPhotoTake(filePath, null, null, 0)
            activity.onBackPressed()
        } else {
            activity.closeCamera()
            activity.stickerFragment?.setBitmap(filePath)
        }
    }

    override fun onError(e: Throwable) {}

    override fun onComplete() {}

}
