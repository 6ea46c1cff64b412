package com.cyterio.inspectionkit.utils

import android.webkit.MimeTypeMap
import java.io.File
import java.util.Locale

/**
 * MIME types of the media the app picks, takes and uploads: read from a file name or URL, and
 * tested for image, video and audio.
 */
object PictureMimeType {
    private const val IMAGE_JPEG = "image/jpeg"

    /** True for a video MIME type such as "video/mp4". */
    @JvmStatic
    fun isHasVideo(mimeType: String?): Boolean = mimeType != null && mimeType.startsWith("video")

    @JvmStatic
    fun isHasImage(mimeType: String?): Boolean = mimeType != null && mimeType.startsWith("image")

    @JvmStatic
    fun eqVideo(mimeType: String?): Boolean = isHasVideo(mimeType)

    @JvmStatic
    fun eqAudio(mimeType: String?): Boolean = mimeType != null && mimeType.startsWith("audio")

    /** True when the URL or path ends in a video extension. */
    @JvmStatic
    fun isUrlHasVideo(url: String?): Boolean = isHasVideo(getMimeTypeByPath(url))

    @JvmStatic
    fun isContent(path: String?): Boolean = path != null && path.startsWith("content://")

    @JvmStatic
    fun isHasHttp(path: String?): Boolean =
        path != null && (path.startsWith("http://", true) || path.startsWith("https://", true))

    /**
     * The MIME type for the extension of [path] (query and fragment ignored). Unknown or missing
     * extensions count as JPEG images, the app's default media.
     */
    @JvmStatic
    fun getMimeTypeByPath(path: String?): String {
        if (path.isNullOrEmpty()) return IMAGE_JPEG
        val name = path.substringBefore('?').substringBefore('#').substringAfterLast('/')
        val ext = name.substringAfterLast('.', "").lowercase(Locale.ROOT)
        if (ext.isEmpty()) return IMAGE_JPEG
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) ?: when (ext) {
            "mp4", "m4v" -> "video/mp4"
            "3gp" -> "video/3gpp"
            "mov" -> "video/quicktime"
            "avi" -> "video/avi"
            "webm" -> "video/webm"
            "png" -> "image/png"
            "gif" -> "image/gif"
            "webp" -> "image/webp"
            "bmp" -> "image/bmp"
            "heic" -> "image/heic"
            "mp3" -> "audio/mpeg"
            "wav" -> "audio/wav"
            "amr" -> "audio/amr"
            "aac" -> "audio/aac"
            "m4a" -> "audio/mp4"
            else -> IMAGE_JPEG
        }
    }

    @JvmStatic
    fun getMimeType(file: File): String = getMimeTypeByPath(file.name)
}
