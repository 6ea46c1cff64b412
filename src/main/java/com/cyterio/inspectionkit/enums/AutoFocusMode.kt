/*
 * Maps the two autofocus choices onto Camera2 CONTROL_AF_MODE integer constants.
 */
package com.cyterio.inspectionkit.enums

import android.hardware.camera2.CameraCharacteristics

enum class AutoFocusMode {

    CONTINUOUS_PICTURE,

    AUTO;

    fun switchToCamera2FocusMode() : Int {
        // AUTO maps to CONTROL_AF_MODE_AUTO. Every other entry, currently only CONTINUOUS_PICTURE,
        // takes the else branch.
        return when(this) {
            AUTO -> {
              CameraCharacteristics.CONTROL_AF_MODE_AUTO
            }
            else -> {
                CameraCharacteristics.CONTROL_AF_MODE_CONTINUOUS_PICTURE
            }
        }
    }
}
