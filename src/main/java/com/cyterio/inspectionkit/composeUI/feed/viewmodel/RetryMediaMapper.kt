/*
 * Resets matching items to Uploading at zero progress and clears any uploaded attachment and error
 * message, so the upload can start again; other items are untouched.
 */
package com.cyterio.inspectionkit.composeUI.feed.viewmodel

internal class RetryMediaMapper(
    private val id: String,
) : (List<LeadMediaUploadItem>) -> List<LeadMediaUploadItem> {
    override fun invoke(items: List<LeadMediaUploadItem>) = items.map { item ->
        if (item.id != id) return@map item
        item.copy(
            status = LeadMediaUploadStatus.Uploading,
            progress = 0f,
            progressLabel = "上传中",
            uploaded = null,
            errorMessage = null,
        )
    }
}
