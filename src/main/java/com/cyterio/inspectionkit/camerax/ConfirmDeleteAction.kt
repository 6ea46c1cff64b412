/*
 * Per-item delete callback that passes an item's id and source to the view's confirmDeleteCapture.
 */
package com.cyterio.inspectionkit.camerax

import com.cyterio.inspectionkit.camerax.model.CapturedMediaItem

internal class ConfirmDeleteAction(private val cameraView: UserCameraView) :
    (CapturedMediaItem) -> Unit {
    override fun invoke(item: CapturedMediaItem) {
        cameraView.confirmDeleteCapture(item.id, item.source)
    }
}
