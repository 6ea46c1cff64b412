/*
 * Progress callback that forwards each progress value to the view model's updateMediaProgress for
 * one fixed bucket and item, passing no status.
 */
package com.cyterio.inspectionkit.composeUI.feed.viewmodel

internal class UploadProgressCallback(
    private val model: LeadDetailViewModel,
    private val bucket: LeadMediaBucket,
    private val itemId: String,
) : (Float) -> Unit {
    override fun invoke(progress: Float) {
        model.updateMediaProgress(
            bucket = bucket,
            id = itemId,
            progress = progress,
        )
    }
}
