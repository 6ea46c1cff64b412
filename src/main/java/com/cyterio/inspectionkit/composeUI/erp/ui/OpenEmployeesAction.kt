/*
 * Turns a two-string callback into a no-argument handler that passes the integration's id first
 * and the connection's provider id second.
 */
package com.cyterio.inspectionkit.composeUI.erp.ui

import com.cyterio.inspectionkit.composeUI.erp.model.ErpConnectionInfo
import com.cyterio.inspectionkit.composeUI.erp.model.ErpIntegrationInfo

internal class OpenEmployeesAction(
    private val onOpenEmployees: (String, String) -> Unit,
    private val info: ErpIntegrationInfo,
    private val connection: ErpConnectionInfo,
) : Function0<Unit> {
    override fun invoke() {
        // Both arguments are strings, so the compiler does not check their order.
        onOpenEmployees(info.id, connection.erpProviderId)
    }
}
