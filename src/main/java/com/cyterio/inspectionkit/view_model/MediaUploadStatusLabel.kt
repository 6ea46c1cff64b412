/*
 * Reports an upload status change for one media slot of a local message: the status is turned into
 * a label with toProgressLabel, and progress is reset to zero.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.network.chat.ChatMediaUploadStatus

private class MediaUploadStatusLabel(
    private val viewModel: ChatConversationViewModel,
    private val localMessage: ChatConversationMessageItem,
    private val index: Int,
) : (ChatMediaUploadStatus) -> Unit {
    override fun invoke(it: ChatMediaUploadStatus) = viewModel.updateLocalMediaProgress(
        messageId = localMessage.id,
        mediaIndex = index,
        label = it.toProgressLabel(),
        progress = 0f,
    )
}
