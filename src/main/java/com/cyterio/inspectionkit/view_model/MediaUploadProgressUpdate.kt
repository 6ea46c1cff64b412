/*
 * Forwards numeric upload progress for one media slot of a local message to the view model,
 * passing a null label.
 */
package com.cyterio.inspectionkit.view_model

private class MediaUploadProgressUpdate(
    private val viewModel: ChatConversationViewModel,
    private val localMessage: ChatConversationMessageItem,
    private val index: Int,
) : (Float) -> Unit {
    override fun invoke(it: Float) = viewModel.updateLocalMediaProgress(
        messageId = localMessage.id,
        mediaIndex = index,
        label = null,
        progress = it,
    )
}
