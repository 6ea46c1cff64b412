/*
 * Opens a tapped capture. Videos go to the player activity with their source. Photos go to the
 * image viewer, which gets the sources of all photos in the current list and the tapped photo's
 * position.
 */
package com.cyterio.inspectionkit.camerax

import androidx.compose.runtime.State

import com.cyterio.inspectionkit.activity.PlayActivity
import com.cyterio.inspectionkit.activity.ShowImageActivity
import com.cyterio.inspectionkit.camerax.model.CapturedMediaItem

internal class OpenCaptureAction(
    private val cameraView: UserCameraView,
    private val captures: State<List<CapturedMediaItem>>
) : (CapturedMediaItem) -> Unit {
    override fun invoke(item: CapturedMediaItem) {
        when (item) {
            is CapturedMediaItem.Video -> {
                PlayActivity.startActivity(item.source, cameraView.context)
            }

            is CapturedMediaItem.Photo -> {
                // Only photos are listed, so the start index counts photos alone; for [photo A,
                // video, photo B], tapping B gives [A, B] and index 1.
                val photoCaptures = captures.value.filterIsInstance<CapturedMediaItem.Photo>()
                // indexOfFirst gives -1 when the tapped id is not in the current list.
                val startPosition = photoCaptures.indexOfFirst { it.id == item.id }
                ShowImageActivity.startActivity(
                    cameraView.context,
                    ArrayList(photoCaptures.map { it.source }),
                    startPosition
                )
            }
        }
    }
}
