package com.cyterio.inspectionkit.apdm.ui.campaign

import android.content.Context

import com.cyterio.inspectionkit.activity.ShowImageActivity

/**
 * Opens one image in the full-screen gallery, together with the rest of the item's
 * images for swiping.
 */
internal class GalleryImageOpener(
    private val galleryImages: List<String>,
    private val activityContext: Context,
) : (String) -> Unit {
    override fun invoke(url: String) {
        // A url missing from the list gives -1, so the gallery opens at the first image.
        val index = galleryImages.indexOf(url).coerceAtLeast(0)
        ShowImageActivity.startActivity(activityContext, ArrayList(galleryImages), index)
    }
}
