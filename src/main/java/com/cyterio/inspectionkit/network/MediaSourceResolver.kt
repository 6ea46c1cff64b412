/*
 * Builds a MediaSourceInfo for a media source string. Anything FileUtils.isContent rejects is
 * treated as a filesystem path, and everything else as a content Uri. For Uris, the name and size
 * come from an OpenableColumns query, the size falls back to the asset file descriptor length, the
 * MIME type falls back to the caller's value, and readability is proved by reading one byte.
 * requireReadable wraps inspect and turns an unreadable result into an IOException, so callers can
 * fail before using the media.
 */
package com.cyterio.inspectionkit.network

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import com.cyterio.inspectionkit.camerax.utils.FileUtils
import java.io.File
import java.io.IOException

object MediaSourceResolver {

    fun inspect(
        context: Context,
        source: String?,
        fallbackName: String? = null,
        fallbackMimeType: String? = null
    ): MediaSourceInfo {
        // Null or blank input returns an empty-source record with size -1 marked unreadable
        // instead of throwing; only requireReadable turns that into an error.
        if (source.isNullOrBlank()) {
            return MediaSourceInfo(
                source = "",
                displayName = fallbackName.orEmpty(),
                mimeType = fallbackMimeType,
                size = -1L,
                readable = false
            )
        }
        if (!FileUtils.isContent(source)) {
            val file = File(source)
            val size = if (file.isFile) file.length() else -1L
            // A plain file is readable only when it is a regular file, can be read and is
            // non-empty, so a zero-byte file reports size 0 but readable false.
            return MediaSourceInfo(
                source = source,
                displayName = fallbackName?.takeIf { it.isNotBlank() } ?: file.name,
                mimeType = fallbackMimeType,
                size = size,
                readable = file.isFile && file.canRead() && file.length() > 0L
            )
        }
        val uri = Uri.parse(source)
        var displayName = fallbackName?.takeIf { it.isNotBlank() }
        // A missing cursor, an empty cursor, a null SIZE column or any exception leaves size at
        // -1, so the descriptor fallback below runs. A DISPLAY_NAME from the cursor overrides a
        // non-blank fallbackName.
        var size = try {
            context.contentResolver.query(uri, arrayOf(
                OpenableColumns.DISPLAY_NAME,
                OpenableColumns.SIZE
            ), null, null, null)?.use { cursor ->
                if (!cursor.moveToFirst()) return@use -1L
                val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                if (nameIndex >= 0 && !cursor.isNull(nameIndex)) {
                    displayName = cursor.getString(nameIndex)
                }
                if (sizeIndex >= 0 && !cursor.isNull(sizeIndex)) cursor.getLong(sizeIndex) else -1L
            } ?: -1L
        } catch (e: Exception) {
            -1L
        }
        if (size < 0L) {
            size = try {
                // The descriptor length can itself be -1 when the provider does not know it; a
                // null descriptor or an exception also ends at -1.
                context.contentResolver.openAssetFileDescriptor(uri, "r")?.use { it.length }
            } catch (e: Exception) {
                null
            } ?: -1L
        }
        val mimeType = try {
            context.contentResolver.getType(uri)
        } catch (e: Exception) {
            null
        } ?: fallbackMimeType
        val readable = try {
            // Reads a single byte: an empty stream, a null stream or any exception counts as
            // unreadable.
            context.contentResolver.openInputStream(uri)?.use { it.read() >= 0 } ?: false
        } catch (e: Exception) {
            false
        }

        // With no name from either the provider or the caller, the name becomes media_ followed by
        // the current epoch milliseconds.
        return MediaSourceInfo(
            source = source,
            displayName = displayName?.takeIf { it.isNotBlank() } ?: "media_${System.currentTimeMillis()}",
            mimeType = mimeType,
            size = size,
            readable = readable
        )
    }

    fun requireReadable(
        context: Context,
        source: String?,
        fallbackName: String? = null,
        fallbackMimeType: String? = null
    ): MediaSourceInfo {
        val info = inspect(context, source, fallbackName, fallbackMimeType)
        if (!info.readable) {
            throw IOException("Media source is missing or unreadable: ${info.source}")
        }
        return info
    }
}
