package com.cyterio.inspectionkit.apdm.data

/**
 * The view of one import.
 *
 * Only `id`, `fileName`, `status`, and `createdAt` are always present; every other field
 * may be absent.
 */
data class ApdmImportViewDto(
    val id: String,
    val fileName: String,
    val status: String,
    val purpose: String? = null,
    val createdAt: String,
    val updatedAt: String? = null,
    val outcome: ApdmImportOutcomeDto? = null,
    val attention: ApdmImportAttentionDto? = null,
    val question: ApdmImportQuestionDto? = null,
    val failure: String? = null,
)
