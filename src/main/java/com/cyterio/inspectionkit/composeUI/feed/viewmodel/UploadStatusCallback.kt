/*
 * Status callback that turns an upload-stage status into the matching view-model status and
 * reports it for one fixed bucket and item.
 */
package com.cyterio.inspectionkit.composeUI.feed.viewmodel

import com.cyterio.inspectionkit.network.chat.ChatMediaUploadStatus

internal class UploadStatusCallback(
    private val model: LeadDetailViewModel,
    private val bucket: LeadMediaBucket,
    private val itemId: String,
) : (ChatMediaUploadStatus) -> Unit {
    override fun invoke(status: ChatMediaUploadStatus) {
        model.updateMediaProgress(
            bucket = bucket,
            id = itemId,
            status = when (status) {
                ChatMediaUploadStatus.Compressing -> LeadMediaUploadStatus.Compressing
                ChatMediaUploadStatus.Uploading -> LeadMediaUploadStatus.Uploading
            },
            progress = 0f,
        )
    }
}
