/*
 * Holds one immutable snapshot of the ERP order sync screen's data. It carries raw ERP orders as
 * Gson JsonObjects, local order search results, the sync direction, employee mappings with ERP
 * employees and store members, and separate inbound and outbound result maps keyed by string.
 * Being a data class, it is changed by copying.
 */
package com.cyterio.inspectionkit.composeUI.erp.viewmodel

import com.google.gson.JsonObject
import com.cyterio.inspectionkit.composeUI.erp.model.ErpEmployee
import com.cyterio.inspectionkit.composeUI.erp.model.ErpEmployeeMappings
import com.cyterio.inspectionkit.composeUI.erp.model.ErpSyncDirection
import com.cyterio.inspectionkit.composeUI.erp.model.ErpSyncResult
import com.cyterio.inspectionkit.composeUI.erp.model.StoreMember
import com.cyterio.inspectionkit.model.OrderSearchResult

/**
 * Every field has a default, so the no-argument constructor gives a non-loading, unfetched,
 * inbound state with empty collections and no error.
 */
data class ErpOrderSyncState(
    val loading: Boolean = false,
    val orders: List<JsonObject> = emptyList(),
    val prilevioOrders: List<OrderSearchResult> = emptyList(),
    val direction: ErpSyncDirection = ErpSyncDirection.INBOUND,
    val mappings: ErpEmployeeMappings = ErpEmployeeMappings(),
    val erpEmployees: List<ErpEmployee> = emptyList(),
    val members: List<StoreMember> = emptyList(),
    val providerName: String = "ERP",
    val hasFetched: Boolean = false,
    val syncingId: String? = null,
    val inboundStatuses: Map<String, ErpSyncResult> = emptyMap(),
    val outboundStatuses: Map<String, ErpSyncResult> = emptyMap(),
    val errorMessage: String? = null,
)
