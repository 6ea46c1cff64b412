/*
 * Pairs a name with a read-only list of quotation issues, compared by value.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import com.cyterio.inspectionkit.model.QuotationIssue

internal data class QuotationIssueGroup(
    val name: String,
    val issues: List<QuotationIssue>,
)
