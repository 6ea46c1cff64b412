/*
 * Binds one integration to a deactivate callback, giving a no-argument handler that passes the
 * integration's id when invoked.
 */
package com.cyterio.inspectionkit.composeUI.erp.ui

import com.cyterio.inspectionkit.composeUI.erp.model.ErpIntegrationInfo

internal class DeactivateAction(
    private val onDeactivate: (String) -> Unit,
    private val info: ErpIntegrationInfo,
) : Function0<Unit> {
    override fun invoke() {
        onDeactivate(info.id)
    }
}
