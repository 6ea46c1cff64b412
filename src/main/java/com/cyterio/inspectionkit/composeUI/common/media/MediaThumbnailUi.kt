/*
 * Carries the display state for one media thumbnail, including its progress and failure.
 */
package com.cyterio.inspectionkit.composeUI.common.media

data class MediaThumbnailUi(
    val id: String,
    val localPath: String? = null,
    val url: String? = null,
    val coverUrl: String? = null,
    val mimeType: String? = null,
    val isVideo: Boolean = false,
    val progress: Float? = null,
    val progressLabel: String? = null,
    val failed: Boolean = false,
    val errorLabel: String? = null
) {
    /**
     * The first non-blank of localPath, coverUrl and url, in that order, or null when all are
     * blank.
     */
    val displaySource: String?
        get() = listOf(localPath, coverUrl, url).firstOrNull { !it.isNullOrBlank() }
}
