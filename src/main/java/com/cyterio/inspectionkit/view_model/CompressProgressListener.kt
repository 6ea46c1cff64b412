/*
 * Forwards each compression progress value unchanged into the media item's upload progress state.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.model.UIMedia

internal class CompressProgressListener(
    private val uiMedia: UIMedia,
) : Function1<Float, Unit> {
    override fun invoke(progress: Float) {
        uiMedia.uploadProgress.value = progress
    }

}
