/*
 * Holds the settlement screen state, which starts as loading with no form and no error.
 */
package com.cyterio.inspectionkit.composeUI.quotation.presentation

import com.cyterio.inspectionkit.model.SettlementForm

data class SettlementUiState(
    val loading: Boolean = true,
    val form: SettlementForm? = null,
    val errorMessage: String? = null,
)
