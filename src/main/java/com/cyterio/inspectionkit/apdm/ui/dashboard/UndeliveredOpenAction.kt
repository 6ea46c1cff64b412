/*
 * Binds one undelivered item to a no-argument callback that passes its campaign id to onOpen.
 */
package com.cyterio.inspectionkit.apdm.ui.dashboard

import com.cyterio.inspectionkit.apdm.data.ApdmDashboardUndeliveredDto

internal class UndeliveredOpenAction(
    private val onOpen: (String) -> Unit,
    private val item: ApdmDashboardUndeliveredDto
) : () -> Unit {
    override fun invoke() {
        onOpen(item.campaignId)
    }
}
