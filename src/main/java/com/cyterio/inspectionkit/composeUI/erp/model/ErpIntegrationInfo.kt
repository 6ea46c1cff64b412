/*
 * Holds one ERP integration record as Gson reads it; every field has a default, so keys missing
 * from the JSON keep those defaults.
 */
package com.cyterio.inspectionkit.composeUI.erp.model

import com.google.gson.annotations.SerializedName

data class ErpIntegrationInfo(
    val id: String = "",
    @SerializedName(value = "erpProviderId", alternate = ["erp_provider_id"])
    val erpProviderId: String = "",
    val type: ErpIntegrationType? = null,
    @SerializedName(value = "loginStatus", alternate = ["login_status"])
    val loginStatus: ErpLoginStatus? = null,
    @SerializedName(value = "lastLoginTime", alternate = ["last_login_time"])
    val lastLoginTime: String? = null,
    @SerializedName(value = "lastLoginError", alternate = ["last_login_error"])
    val lastLoginError: String? = null,
    val account: String? = null,
    @SerializedName(value = "createdAt", alternate = ["created_at"])
    val createdAt: String? = null,
)
