package com.cyterio.inspectionkit.utils

import java.io.File

/**
 * Deletes a file, or a folder with everything under it.
 */
object DeleteFileUtil {

    /** False when there was nothing at [path] or something in it could not be deleted. */
    @JvmStatic
    fun delete(path: String?): Boolean {
        if (path.isNullOrEmpty()) return false
        val file = File(path)
        return file.exists() && file.deleteRecursively()
    }
}
