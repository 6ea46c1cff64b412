/*
 * Snapshot of one sheet upload: its status and generation, plus a nullable schema, dataset id and
 * failure.
 */
package com.cyterio.inspectionkit.bi.domain

data class BiSheetUploadView(
    val id: String,
    val sheet: String,
    val status: BiUploadStatus,
    val generation: Int,
    val schema: BiDatasetSchema?,
    val datasetId: String?,
    val proposalDraftIds: List<String>,
    val failure: BiUploadFailure?,
)
