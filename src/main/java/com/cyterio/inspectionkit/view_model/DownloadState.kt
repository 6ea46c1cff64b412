/*
 * Models a download's states: idle, progress fraction, saved path or error message.
 */
package com.cyterio.inspectionkit.view_model

sealed class DownloadState {
    object Idle : DownloadState()
    data class Downloading(val progress: Float) : DownloadState()
    data class Success(val path: String) : DownloadState()
    data class Error(val message: String) : DownloadState()
}
