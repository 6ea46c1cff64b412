package com.cyterio.inspectionkit.camerax.utils

import com.cyterio.inspectionkit.BaseApp
import java.io.File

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
}
