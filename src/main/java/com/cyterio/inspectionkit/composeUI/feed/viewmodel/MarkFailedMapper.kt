/*
 * Maps an upload list so that every item whose id matches is marked Failed, with the fixed failure
 * label and the error's message, which may be null; all other items are returned unchanged.
 */
package com.cyterio.inspectionkit.composeUI.feed.viewmodel

internal class MarkFailedMapper(
    private val itemId: String,
    private val error: Throwable,
) : (List<LeadMediaUploadItem>) -> List<LeadMediaUploadItem> {
    override fun invoke(items: List<LeadMediaUploadItem>) = items.map { item ->
        if (item.id != itemId) return@map item
        item.copy(
            status = LeadMediaUploadStatus.Failed,
            progressLabel = "上传失败",
            errorMessage = error.message,
        )
    }
}
