/*
 * Pairs a category string with an integer count of documents.
 */
package com.cyterio.inspectionkit.apdm.domain

data class ApdmImportRoutine(
    val category: String,
    val documents: Int,
)
