/*
 * Holds the screen state for a paged, filterable list of ERP sync logs: loading flags, the
 * accumulated logs, two optional filters, a paging cursor, providers keyed by id and a one-shot
 * error.
 */
package com.cyterio.inspectionkit.composeUI.erp.viewmodel

import com.cyterio.inspectionkit.composeUI.erp.model.ErpIntegrationType
import com.cyterio.inspectionkit.composeUI.erp.model.ErpProviderInfo
import com.cyterio.inspectionkit.composeUI.erp.model.ErpSyncDirection
import com.cyterio.inspectionkit.composeUI.erp.model.ErpSyncLog

/**
 * The defaults start in initial loading, with no logs, no filters and no further page.
 */
data class ErpSyncLogsUiState(
    val initialLoading: Boolean = true,
    val loadingMore: Boolean = false,
    val logs: List<ErpSyncLog> = emptyList(),
    val direction: ErpSyncDirection? = null,
    val integrationType: ErpIntegrationType? = null,
    val nextKey: String? = null,
    val hasMore: Boolean = false,
    val providers: Map<String, ErpProviderInfo> = emptyMap(),
    val errorMessage: String? = null
)
