/*
 * Shared no-op ServiceDetail callback for slots that need no handling.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.model.ServiceDetail

internal object IgnoreServiceDetailCallback : (ServiceDetail) -> Unit {
    override fun invoke(serviceDetail: ServiceDetail) = Unit
}
