/*
 * Passes the ending record's Int mode to handleRecordEnd, widened to Long.
 */
package com.cyterio.inspectionkit.camerax

internal class RecordEndAction(private val cameraView: UserCameraView) : (Int) -> Unit {
    override fun invoke(mode: Int) {
        cameraView.handleRecordEnd(mode.toLong())
    }
}
