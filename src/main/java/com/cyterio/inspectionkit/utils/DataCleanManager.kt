package com.cyterio.inspectionkit.utils

import android.content.Context

/**
 * Clears the app's cache: the internal cache folder and, when there is one, the external one.
 */
object DataCleanManager {

    @JvmStatic
    fun clearAllCache(context: Context?) {
        context ?: return
        context.cacheDir?.listFiles()?.forEach { it.deleteRecursively() }
        context.externalCacheDir?.listFiles()?.forEach { it.deleteRecursively() }
    }
}
