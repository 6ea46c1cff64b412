/*
 * Lists the two focus modes the app uses and maps each one to its Camera2 CONTROL_AF_MODE constant
 * for a capture request.
 */
package com.prilevio.car.enums

import android.hardware.camera2.CaptureRequest

/**
 * 对焦模式
 */
enum class AutoFocusMode {

    CONTINUOUS_PICTURE,
    AUTO;

    /**
     * [android.hardware.camera2.CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE] or
     * [CaptureRequest.CONTROL_AF_MODE_AUTO]
     *
     */
    fun switchToCamera2FocusMode(): Int {
        // The when covers both constants, so a new constant needs a new branch here.
        return when (this) {
            AUTO -> CaptureRequest.CONTROL_AF_MODE_AUTO
            CONTINUOUS_PICTURE -> CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE
        }
    }

}
