/*
 * Optional filter fields for an ERP sync log search, and every field defaults to null.
 */
package com.cyterio.inspectionkit.composeUI.erp.model

data class ErpSyncLogSearchParams(
    val syncDirection: ErpSyncDirection? = null,
    val integrationType: ErpIntegrationType? = null,
    val erpProviderId: String? = null,
    val syncResult: ErpSyncResult? = null
)
