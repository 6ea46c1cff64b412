/*
 * Lifecycle stages of a lead media upload, from compression through to its outcome.
 */
package com.cyterio.inspectionkit.composeUI.feed.viewmodel

enum class LeadMediaUploadStatus {
    Compressing,
    Uploading,
    Uploaded,
    Failed,
}
