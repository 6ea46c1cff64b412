/*
 * Stores the latest Compose offset on the camera view model, replacing any earlier value.
 */
package com.cyterio.inspectionkit.camerax

import androidx.compose.ui.geometry.Offset

internal class OffsetAction(private val cameraView: UserCameraView) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        cameraView.cameraVM.offset = offset
    }
}
