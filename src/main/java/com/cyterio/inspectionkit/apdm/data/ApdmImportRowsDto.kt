/*
 * Carries an import's row counts, with skipped rows tallied by string key.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmImportRowsDto(
    val total: Int,
    val kept: Int,
    val notCompleted: Int,
    val skipped: Map<String, Int>,
)
