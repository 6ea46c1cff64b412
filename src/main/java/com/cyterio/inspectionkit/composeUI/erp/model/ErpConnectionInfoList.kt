/*
 * Wraps a list of connections, empty by default.
 */
package com.cyterio.inspectionkit.composeUI.erp.model

data class ErpConnectionInfoList(
    val connections: List<ErpConnectionInfo> = emptyList()
)
