/*
 * A Glide transformation that centre-crops to the target size and then rounds the corners, so the
 * rounding lands on the final edges.
 */
package com.cyterio.inspectionkit.utils

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Centre-crops an image and rounds its corners by [radiusDp] dp.
 */
class GlideRoundTransform(private val radiusDp: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        // The dp radius is turned into pixels at transform time, with the system display density.
        return TransformationUtils.roundedCorners(pool, cropped, DensityUtil.dp2px(radiusDp.toFloat()))
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The radius is part of the cache key, of equality and of the hash, so a 4 dp and an 8 dp
        // version of one image are cached apart.
        messageDigest.update("$ID$radiusDp".toByteArray(Charsets.UTF_8))
    }

    override fun equals(other: Any?): Boolean = other is GlideRoundTransform && other.radiusDp == radiusDp

    override fun hashCode(): Int = ID.hashCode() * 31 + radiusDp

    private companion object {
        const val ID = "com.cyterio.inspectionkit.utils.GlideRoundTransform"
    }
}
