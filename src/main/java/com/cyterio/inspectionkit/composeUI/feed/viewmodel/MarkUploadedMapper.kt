/*
 * Maps an upload list so that items with the given id become Uploaded at full progress. The
 * received media is converted through the view model's toLeadAttachment extension, which run
 * brings into scope. Other items pass through as they are.
 */
package com.cyterio.inspectionkit.composeUI.feed.viewmodel

import com.cyterio.inspectionkit.network.chat.ChatUploadedMedia

internal class MarkUploadedMapper(
    private val itemId: String,
    private val model: LeadDetailViewModel,
    private val media: ChatUploadedMedia,
) : (List<LeadMediaUploadItem>) -> List<LeadMediaUploadItem> {
    override fun invoke(items: List<LeadMediaUploadItem>) = items.map { item ->
        if (item.id != itemId) return@map item
        item.copy(
            status = LeadMediaUploadStatus.Uploaded,
            progress = 1f,
            progressLabel = "上传完成",
            uploaded = model.run { media.toLeadAttachment() },
        )
    }
}
