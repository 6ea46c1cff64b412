/*
 * Holds, in one immutable value, the ERP orders, app orders, sync statuses, employee data and
 * provider name that travel together.
 */
package com.cyterio.inspectionkit.composeUI.erp.viewmodel

import com.google.gson.JsonObject
import com.cyterio.inspectionkit.composeUI.erp.model.ErpEmployee
import com.cyterio.inspectionkit.composeUI.erp.model.ErpEmployeeMappings
import com.cyterio.inspectionkit.composeUI.erp.model.ErpSyncResult
import com.cyterio.inspectionkit.composeUI.erp.model.StoreMember
import com.cyterio.inspectionkit.model.OrderSearchResult

/**
 * ERP orders stay as raw Gson JsonObject values, inbound and outbound statuses are kept in
 * separate String-keyed maps, and providerName may be null.
 */
internal data class OrderSyncData(
    val erpOrders: List<JsonObject>,
    val prilevioOrders: List<OrderSearchResult>,
    val inboundStatuses: Map<String, ErpSyncResult>,
    val outboundStatuses: Map<String, ErpSyncResult>,
    val mappings: ErpEmployeeMappings,
    val erpEmployees: List<ErpEmployee>,
    val members: List<StoreMember>,
    val providerName: String?
)
