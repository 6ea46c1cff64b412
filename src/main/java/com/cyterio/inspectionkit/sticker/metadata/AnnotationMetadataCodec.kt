/*
 * Converts image annotation metadata to and from JSON with Gson and fills missing fields with
 * defaults in both directions, so stored strings share one shape. normalize round-trips a string
 * through decode and encode. It returns the input unchanged when the input is blank or cannot be
 * parsed.
 */
package com.cyterio.inspectionkit.sticker.metadata

import android.graphics.Color

import com.google.gson.Gson
import com.cyterio.inspectionkit.sticker.model.ImageAnnotationMetadata
import com.cyterio.inspectionkit.sticker.model.defaultAnnotationFont
import com.cyterio.inspectionkit.sticker.model.defaultAnnotationStyles

/**
 * 图片 Annotation 元数据编解码器。
 */
object AnnotationMetadataCodec {
    private val gson = Gson()

    fun encode(metadata: ImageAnnotationMetadata?): String? {
        return metadata?.normalized()?.let { gson.toJson(it) }
    }

    fun decode(value: String?): ImageAnnotationMetadata? {
        if (value.isNullOrBlank()) return null
        // Malformed JSON makes decode return null instead of throwing.
        return runCatching {
            gson.fromJson(value, ImageAnnotationMetadata::class.java).normalized()
        }.getOrNull()
    }

    fun normalize(value: String?): String? {
        if (value.isNullOrBlank()) return value
        // When decoding fails, encode receives null and returns null, so the original string is
        // kept.
        return encode(decode(value)) ?: value
    }

    fun colorToHex(color: Int): String {
        // Alpha is dropped, so opaque red becomes #FF0000.
        return String.format("#%02X%02X%02X", Color.red(color), Color.green(color), Color.blue(color))
    }

    /**
     * Fills in missing keywords, sheet style, per-object style, and name style, font and fill.
     * Values that are already present are kept.
     */
    private fun ImageAnnotationMetadata.normalized(): ImageAnnotationMetadata {
        val normalizedStyle = style ?: defaultAnnotationStyles()
        return copy(
            keywords = keywords ?: emptyList(),
            style = normalizedStyle,
            objects = objects.orEmpty().map { item ->
                item.copy(
                    style = item.style ?: "tag",
                    name = item.name.copy(
                        style = item.name.style ?: "text",
                        font = item.name.font ?: defaultAnnotationFont(),
                        fill = item.name.fill ?: "#FFFFFF"
                    )
                )
            }
        )
    }
}
