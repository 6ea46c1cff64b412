/*
 * Tracks one local media file through its upload for a lead, with derived flags computed from the
 * status and the uploaded result.
 */
package com.cyterio.inspectionkit.composeUI.feed.viewmodel

import com.cyterio.inspectionkit.composeUI.feed.model.LeadMediaAttachmentInput
import com.cyterio.inspectionkit.model.LocalMedia

data class LeadMediaUploadItem(
    val id: String,
    val localMedia: LocalMedia,
    val status: LeadMediaUploadStatus = LeadMediaUploadStatus.Uploading,
    val progress: Float = 0f,
    val progressLabel: String = "上传中",
    val uploaded: LeadMediaAttachmentInput? = null,
    val errorMessage: String? = null,
) {
    /**
     * Falls back from path to originalPath, then to an empty string when both are null.
     */
    val localPath: String
        get() = localMedia.path ?: localMedia.originalPath ?: ""
    /**
     * Requires both a stored result and the Uploaded status; Compressing and Uploading both count
     * as in progress.
     */
    val isUploaded: Boolean
        get() = uploaded != null && status == LeadMediaUploadStatus.Uploaded
    val isUploading: Boolean
        get() = status == LeadMediaUploadStatus.Compressing || status == LeadMediaUploadStatus.Uploading
}
