/*
 * Receives onTakePhoto with a nullable mark string and onFinish with an untyped option.
 */
package com.prilevio.car.interfaces

interface OnPhotoDialogListener {

    fun onTakePhoto(mark: String?)
    fun onFinish(option: Any?)
}
