/*
 * Passes the current count held in a mutable long reference, together with the total, to a
 * progress callback.
 */
package com.cyterio.inspectionkit.ktx

import kotlin.jvm.internal.Ref

private fun reportDownloadProgress(
    onProgress: (downloadedBytes: Long, totalBytes: Long) -> Unit,
    downloadedBytes: Ref.LongRef,
    totalBytes: Long
) {
    onProgress(downloadedBytes.element, totalBytes)
}
