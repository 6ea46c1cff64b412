/*
 * Turns sensor degrees into a screenRotation value from 0 to 3 on the camera view, leaving gaps
 * between bands so that a reading at a boundary keeps the previous rotation.
 */
package com.cyterio.inspectionkit.camerax

import android.content.Context
import android.view.OrientationEventListener

class OrientationListener(context: Context, private val cameraView: UserCameraView) :
    OrientationEventListener(context) {

    override fun onOrientationChanged(orientation: Int) {
        // Unknown readings, such as when the device lies flat, change nothing.
        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) return
        // Bands are 71–119 → 3, 121–249 → 2, 251–299 → 1, and below 70 or above 300 → 0; for
        // example 95° gives 3 and 10° gives 0.
        when (orientation) {
            in 71..119 -> {
                cameraView.screenRotation = 3
            }

            in 121..249 -> {
                cameraView.screenRotation = 2
            }

            in 251..299 -> {
                cameraView.screenRotation = 1
            }

            // Boundary angles keep the previous rotation
            in 70..300 -> {
            }

            else -> {
                cameraView.screenRotation = 0
            }
        }
    }
}
