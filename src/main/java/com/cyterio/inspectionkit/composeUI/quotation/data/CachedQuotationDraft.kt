/*
 * Pairs a quotation draft with its task number, a version number and the time it was saved.
 */
package com.cyterio.inspectionkit.composeUI.quotation.data

import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationDraft

data class CachedQuotationDraft(
    val taskNo: String,
    val serverVersion: Int,
    val savedAt: Long,
    val draft: QuotationDraft
)
