/*
 * A progress callback that ignores both the downloaded and the total byte counts.
 */
package com.cyterio.inspectionkit.ktx

internal val saveFileNoopProgress: (downloadedBytes: Long, totalBytes: Long) -> Unit = { _, _ -> }
