/*
 * No-op handler for a maintenance payload. Whatever payload is passed has no effect.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.model.MaintenancePayload

internal object FaultViewMaintenanceClick : (MaintenancePayload) -> Unit {
    override fun invoke(it: MaintenancePayload) {
    }
}
