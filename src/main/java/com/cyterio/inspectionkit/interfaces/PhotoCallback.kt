package com.cyterio.inspectionkit.interfaces

import com.cyterio.inspectionkit.sticker.model.AnnotatedMediaResult

/**
 * Receives what the camera and the photo editor produce; requestCode is the code the capture was
 * opened with.
 */
interface PhotoCallback {
    fun onPhotoTake(path: String, requestCode: Int)

    fun onPhotoTake(paths: List<String>, requestCode: Int)

    /** Edited photos with their annotation data; by default only the image paths are passed on. */
    fun onAnnotatedPhotoTake(results: List<AnnotatedMediaResult>, requestCode: Int) {
        onPhotoTake(results.map { it.imagePath }, requestCode)
    }

    /** A photo with its edited copy and annotation; by default the photo alone is passed on. */
    fun onPhotoTake(path: String, editPath: String?, annotation: String?, requestCode: Int) {
        onPhotoTake(path, requestCode)
    }

    /** Photos with the edited copy and annotation; by default the photos alone are passed on. */
    fun onPhotoTake(paths: MutableList<String>, editPath: String?, annotation: String?, requestCode: Int) {
        onPhotoTake(paths, requestCode)
    }
}
