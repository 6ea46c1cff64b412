/*
 * Describes one ERP connection for Gson: provider id, employee-mapping progress, integration
 * count, timestamps and active integrations.
 */
package com.cyterio.inspectionkit.composeUI.erp.model

import com.google.gson.annotations.SerializedName

data class ErpConnectionInfo(
    val id: String = "",
    @SerializedName(value = "erpProviderId", alternate = ["erp_provider_id"])
    val erpProviderId: String = "",
    @SerializedName(value = "employeeMapping", alternate = ["employee_mapping"])
    val employeeMapping: ErpEmployeeMappingProgress = ErpEmployeeMappingProgress(),
    @SerializedName(value = "activeIntegrationCount", alternate = ["active_integration_count"])
    val activeIntegrationCount: Int = 0,
    @SerializedName(value = "createdAt", alternate = ["created_at"])
    val createdAt: String? = null,
    @SerializedName(value = "updatedAt", alternate = ["updated_at"])
    val updatedAt: String? = null,
    @SerializedName(value = "activeIntegrations", alternate = ["active_integrations"])
    val activeIntegrations: List<ErpIntegrationInfo> = emptyList()
)
