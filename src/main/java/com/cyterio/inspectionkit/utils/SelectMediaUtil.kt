package com.cyterio.inspectionkit.utils

import android.app.Activity
import com.luck.picture.lib.basic.PictureSelectionModel
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig

/**
 * Opens the system-style media picker (photos and videos from the gallery) with the app's image
 * loader; the caller adds options and forResult.
 */
object SelectMediaUtil {

    /** Photos and videos, up to [maxCount]. */
    @JvmStatic
    fun getSelector(activity: Activity, maxCount: Int): PictureSelectionModel =
        PictureSelector.create(activity)
            .openGallery(SelectMimeType.ofAll())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setMaxSelectNum(maxCount)

    /** Photos only, up to [maxCount]. */
    @JvmStatic
    fun selectImage(activity: Activity, maxCount: Int): PictureSelectionModel =
        PictureSelector.create(activity)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setMaxSelectNum(maxCount)

    /** Photos only, one ([single]) or several. */
    @JvmStatic
    fun selectImage(activity: Activity, single: Boolean): PictureSelectionModel =
        PictureSelector.create(activity)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setSelectionMode(if (single) SelectModeConfig.SINGLE else SelectModeConfig.MULTIPLE)
}
