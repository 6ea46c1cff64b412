/*
 * Feeds each download state emission to a DownloadStateCollector for this activity.
 */
package com.cyterio.inspectionkit.activity

internal suspend fun MainActivity.collectDownloadState() {
    apkViewModel.apkDownloadState.collect(DownloadStateCollector(this))
}
