/*
 * Immutable snapshot the history screen renders: loading flag, fetched record and error message.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation.history

import com.cyterio.inspectionkit.model.OrderRecord

data class VehicleServiceHistoryUiState(
    val loading: Boolean = false,
    val record: OrderRecord? = null,
    val error: String? = null
)
