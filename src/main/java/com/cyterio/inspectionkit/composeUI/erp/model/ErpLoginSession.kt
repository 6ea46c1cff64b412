package com.cyterio.inspectionkit.composeUI.erp.model

// ─────────────────────────────────────────────────────────────────────────────
// ERP 登录会话数据类
// ─────────────────────────────────────────────────────────────────────────────

/** ERP 登录会话。 */
data class ErpLoginSession(
    val sessionId: String = "",
)
