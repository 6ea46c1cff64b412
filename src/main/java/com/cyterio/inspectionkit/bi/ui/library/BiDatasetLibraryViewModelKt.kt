/*
 * Extracts uploaded datasets from a dataset list, and logs errors without letting the logging call
 * throw.
 */
@file:JvmName("BiDatasetLibraryViewModelKt")

package com.cyterio.inspectionkit.bi.ui.library

import android.util.Log
import com.cyterio.inspectionkit.bi.domain.BiDatasetEntry
import com.cyterio.inspectionkit.bi.domain.BiDatasetList
import com.cyterio.inspectionkit.bi.domain.BiUploadedDatasetView

/**
 * Entries of other kinds are dropped, and uploaded entries keep their order.
 */
internal fun uploadedOf(list: BiDatasetList): List<BiUploadedDatasetView> =
    list.datasets.mapNotNull { (it as? BiDatasetEntry.Uploaded)?.dataset }

fun biLibraryLog(message: String, error: Throwable) {
    // runCatching swallows any failure of the log call itself.
    runCatching { Log.e("BiLibrary", message, error) }
}
