/*
 * Holds one fault-related inspection as mutable fields for display, built from a
 * FaultRelatedInspection through the companion factory.
 */
package com.cyterio.inspectionkit.model.ui

import com.cyterio.inspectionkit.model.FaultRelatedInspection

data class UIFaultInspection(
    var siteName: String = "",
    var timestamp: String? = "",
    var author: String? = null,
    var flowId: String? = null,
    var status: Int = 0,
    var maintenanceAdvice: String? = null
) {
    companion object {
        /**
         * Copies the source's fields one to one, except status, which always starts at 0 whatever
         * the source holds.
         */
        fun from(item: FaultRelatedInspection): UIFaultInspection {
            return UIFaultInspection(
                siteName = item.siteName.toString(),
                timestamp = item.timestamp,
                author = item.author,
                flowId = item.flowId,
                status = 0,
                maintenanceAdvice = item.maintenanceAdvice
            )
        }
    }
}
