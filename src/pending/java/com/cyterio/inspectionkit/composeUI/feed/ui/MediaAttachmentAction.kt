/*
 * Opens a media attachment in a full-screen activity when invoked, choosing the video player or
 * the image viewer from the thumbnail's video flag.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import android.content.Context
import com.cyterio.inspectionkit.activity.PlayActivity
import com.cyterio.inspectionkit.activity.ShowImageActivity
import com.cyterio.inspectionkit.composeUI.common.media.MediaThumbnailUi

internal class MediaAttachmentAction(
    private val media: MediaThumbnailUi,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        // A null or blank source makes invocation do nothing.
        media.displaySource?.takeIf(String::isNotBlank)?.let { source ->
            if (media.isVideo) {
                PlayActivity.startActivity(source, context)
            } else {
                ShowImageActivity.startActivity(context, source)
            }
        }
    }
}
