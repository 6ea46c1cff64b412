package com.cyterio.inspectionkit.composeUI.erp.model

// ============ 请求体 ============

data class ErpLoginRequest(
    val credentials: ErpLoginCredentials,
    val version: String? = null,
)
