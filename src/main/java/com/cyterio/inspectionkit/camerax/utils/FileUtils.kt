package com.cyterio.inspectionkit.camerax.utils

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.webkit.MimeTypeMap
import com.cyterio.inspectionkit.BaseApp
import java.io.File
import java.io.InputStream
import java.io.OutputStream

/**
 * File helpers of the camera and upload flows.
 */
object FileUtils {

    /** True for a content:// URI, false for a plain file path. */
    @JvmStatic
    fun isContent(path: String?): Boolean = path != null && path.startsWith("content://")

    /**
     * Deletes [path] when it is a temporary copy in the app's cache folder; other files (the
     * user's own media) are kept. True when a file was deleted.
     */
    @JvmStatic
    fun deleteTemp(path: String?): Boolean {
        if (path.isNullOrEmpty() || isContent(path)) return false
        val cacheDir = BaseApp.mContext?.cacheDir ?: return false
        val file = File(path)
        return file.canonicalPath.startsWith(cacheDir.canonicalPath + File.separator) && file.delete()
    }

    /**
     * The file a capture is written to: [fileName] (given [format] as its extension when it has
     * none) in [outputDir], or in the app's own Pictures (type 1) or Movies (type 2) folder.
     */
    @JvmStatic
    fun createCameraFile(context: Context, type: Int, fileName: String, format: String?, outputDir: String?): File {
        val dir = if (outputDir.isNullOrEmpty()) {
            val kind = if (type == 2) Environment.DIRECTORY_MOVIES else Environment.DIRECTORY_PICTURES
            context.getExternalFilesDir(kind) ?: File(context.filesDir, kind)
        } else {
            File(outputDir)
        }
        if (!dir.exists()) dir.mkdirs()
        val name = if (fileName.contains('.') || format.isNullOrEmpty()) fileName else fileName + format
        return File(dir, name)
    }

    /** Deletes a file path or a content uri of this app; missing files are ignored. */
    @JvmStatic
    fun deleteFile(context: Context, path: String?) {
        if (path.isNullOrEmpty()) return
        try {
            if (isContent(path)) {
                context.contentResolver.delete(Uri.parse(path), null, null)
            } else {
                File(path).delete()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** Copies the stream into [output] and closes both; false when the copy failed. */
    @JvmStatic
    fun writeFileFromIS(input: InputStream, output: OutputStream): Boolean = try {
        input.use { source -> output.use { target -> source.copyTo(target) } }
        true
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }

    /** Copies a content uri into the app's cache folder; the copy's path, or null when it can't be read. */
    @JvmStatic
    fun copyUriToCacheDir(context: Context, uri: Uri, mimeType: String?): String? {
        val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType) ?: "jpg"
        val target = File(context.cacheDir, "${System.currentTimeMillis()}.$extension")
        val input = try {
            context.contentResolver.openInputStream(uri)
        } catch (e: Exception) {
            null
        } ?: return null
        return if (writeFileFromIS(input, target.outputStream())) target.absolutePath else null
    }
}
