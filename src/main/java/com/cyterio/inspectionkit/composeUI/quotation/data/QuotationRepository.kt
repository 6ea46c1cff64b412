/*
 * Defines the suspending calls that load, amend and save a quotation draft, each identified by a
 * task number and each returning a draft.
 */
package com.cyterio.inspectionkit.composeUI.quotation.data

import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationDraft
import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationMode

interface QuotationRepository {
    suspend fun load(taskNo: String, mode: QuotationMode): QuotationDraft
    suspend fun amend(taskNo: String, formId: String): QuotationDraft
    suspend fun save(taskNo: String, draft: QuotationDraft, confirmed: Boolean): QuotationDraft
}
