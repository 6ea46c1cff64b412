/*
 * A Glide bitmap transformation that hands the work to Glide's own circle crop.
 */
package com.cyterio.inspectionkit.utils

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Crops an image to a circle (avatars, store icons).
 */
class GlideCircleTransform : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight)

    /**
     * The fixed ID is the whole disk-cache key, which holds because the transformation has no
     * parameters.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID.toByteArray(Charsets.UTF_8))
    }

    /**
     * Every instance is equal and shares one hash, so Glide's memory cache treats them all as the
     * same transformation.
     */
    override fun equals(other: Any?): Boolean = other is GlideCircleTransform

    override fun hashCode(): Int = ID.hashCode()

    private companion object {
        const val ID = "com.cyterio.inspectionkit.utils.GlideCircleTransform"
    }
}
