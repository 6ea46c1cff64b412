/*
 * Editable quotation subject keyed by key, with optional server id, inclusion flags, issues,
 * construction items and discounts; selection toggles return modified copies.
 */
package com.cyterio.inspectionkit.composeUI.quotation.domain

import com.cyterio.inspectionkit.model.QuotationIssue

data class QuotationSubjectDraft(
    val key: String,
    val serverId: String? = null,
    val name: String,
    val included: Boolean = true,
    val defaultIncluded: Boolean? = null,
    val issues: List<QuotationIssue> = emptyList(),
    val items: List<QuotationConstructionDraft> = emptyList(),
    val discounts: QuotationSubjectDiscounts = QuotationSubjectDiscounts()
)
