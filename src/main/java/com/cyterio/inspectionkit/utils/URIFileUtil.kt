package com.cyterio.inspectionkit.utils

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

object URIFileUtil {
    fun getFileName(context: Context, path: String): String? {
        var result: String? = null
        // For a content URI, returns DISPLAY_NAME from the first row. For a plain path, returns
        // the file name only if the file exists; otherwise returns null.
        if (isContent(path)) {
            context.contentResolver.query(
                getUriFromPath(path),
                null,
                null,
                null,
                null
            ).use { cursor ->
                if (cursor != null) { //cursor为空会崩溃
                    val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (cursor.moveToFirst()) {
                        result = cursor.getString(nameIndex)
                    }
                }
            }
        } else {
            val file = File(path)
            if (file.exists()) {
                result = file.name
            }
        }
        return result
    }

    fun getFileType(path: String): String {
        return if (isContent(path)) {
            // For content URIs the type is guessed from the text of the path: a path containing
            // video counts as MP4, and anything else as JPEG.
            if (path.contains("video")) "video/mp4" else "image/jpeg"
        } else PictureMimeType.getMimeTypeByPath(path)!!
    }

    fun getUriFromPath(path: String): Uri {
        return if (isContent(path)) {
            Uri.parse(path)
        } else {
            Uri.fromFile(File(path))
        }
    }

    fun isContent(url: String): Boolean {
        if (android.text.TextUtils.isEmpty(url)) {
            return false
        }
        return url.startsWith("content://")
    }
}
