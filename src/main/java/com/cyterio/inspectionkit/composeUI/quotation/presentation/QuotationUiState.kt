/*
 * Immutable screen state holding loading and saving flags, the draft and its calculation, two
 * error texts, a draft offered for restore, and three dialog flags.
 */
package com.cyterio.inspectionkit.composeUI.quotation.presentation

import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationCalculation
import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationDraft

/**
 * The defaults start with loading true and everything else null or false.
 */
data class QuotationUiState(
    val loading: Boolean = true,
    val draft: QuotationDraft? = null,
    val calculation: QuotationCalculation? = null,
    val saving: Boolean = false,
    val errorMessage: String? = null,
    val operationErrorMessage: String? = null,
    val restoreCandidate: QuotationDraft? = null,
    val showConfirmDialog: Boolean = false,
    val showAmendDialog: Boolean = false,
    val showLeaveDialog: Boolean = false,
)
