/*
 * Binds one integration to a hosted-removal callback, giving a no-argument handler that passes the
 * integration's id when invoked.
 */
package com.cyterio.inspectionkit.composeUI.erp.ui

import com.cyterio.inspectionkit.composeUI.erp.model.ErpIntegrationInfo

internal class RemoveHostedAction(
    private val onRemoveHosted: (String) -> Unit,
    private val info: ErpIntegrationInfo,
) : Function0<Unit> {
    override fun invoke() {
        onRemoveHosted(info.id)
    }
}
