package com.cyterio.inspectionkit.composeUI.erp.model

/** ERP 登录结果。 */
data class ErpLoginResult(
    val sessionId: String = "",
    val status: String = "pending",  // pending / online / expired / error
    val integrationId: String? = null,
    val error: String? = null,
)
