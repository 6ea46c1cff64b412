/*
 * Declares suspend read, write and delete for one locally cached quotation draft, keyed by task
 * number.
 */
package com.cyterio.inspectionkit.composeUI.quotation.data

import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationDraft

interface QuotationDraftRepository {
    suspend fun read(taskNo: String): CachedQuotationDraft?
    suspend fun write(taskNo: String, draft: QuotationDraft)
    suspend fun delete(taskNo: String)
}
