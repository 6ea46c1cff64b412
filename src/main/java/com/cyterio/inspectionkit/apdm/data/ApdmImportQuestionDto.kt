package com.cyterio.inspectionkit.apdm.data

/**
 * A question asked about an import.
 *
 * `answers` is looked up by key.
 */
data class ApdmImportQuestionDto(
    val gaps: List<String>,
    val answers: Map<String, Int>,
    val columns: List<ApdmImportColumnChoiceDto>,
)
