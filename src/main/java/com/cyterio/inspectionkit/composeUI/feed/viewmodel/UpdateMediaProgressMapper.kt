/*
 * Maps an upload list so that the matching item gets a new status, clamped progress and a label
 * taken from the resulting status; other items are returned as they are.
 */
package com.cyterio.inspectionkit.composeUI.feed.viewmodel

internal class UpdateMediaProgressMapper(
    private val id: String,
    private val status: LeadMediaUploadStatus?,
    private val progress: Float,
) : (List<LeadMediaUploadItem>) -> List<LeadMediaUploadItem> {
    override fun invoke(items: List<LeadMediaUploadItem>) = items.map { item ->
        if (item.id != id) return@map item
        // A null status keeps the item's current status
        val nextStatus = status ?: item.status
        item.copy(
            status = nextStatus,
            progress = progress.coerceIn(0f, 1f),
            progressLabel = when (nextStatus) {
                LeadMediaUploadStatus.Compressing -> "压缩中"
                LeadMediaUploadStatus.Uploading -> "上传中"
                LeadMediaUploadStatus.Uploaded -> "上传完成"
                LeadMediaUploadStatus.Failed -> "上传失败"
            },
        )
    }
}
