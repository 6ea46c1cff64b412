/*
 * Puts the thumbnail that GalleryUtil creates for the video at path into the state, synchronously
 * on the calling thread.
 */
package com.cyterio.inspectionkit.camerax.compose

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.utils.GalleryUtil

fun loadThumbnail(
    path: String,
    thumbnailBitmap: MutableState<Bitmap?>
) {
    thumbnailBitmap.value = GalleryUtil.createVideoThumbnail(path)

}
