/*
 * Immutable view of one upload, with its status, duplicates, sheets and optional failure.
 */
package com.cyterio.inspectionkit.bi.domain

/**
 * Timestamps stay strings, and intent, rowLimit, failure and updatedAt may be null.
 */
data class BiUploadView(
    val id: String,
    val fileName: String,
    val status: BiUploadStatus,
    val intent: String?,
    val rowLimit: Int?,
    val duplicates: List<BiUploadDuplicate>,
    val sheets: List<BiUploadSheetView>,
    val failure: BiUploadFailure?,
    val createdAt: String,
    val updatedAt: String?
)
