/*
 * Holds provider-picker state; the defaults describe a load in progress with no providers,
 * selection or error.
 */
package com.cyterio.inspectionkit.composeUI.erp.viewmodel

import com.cyterio.inspectionkit.composeUI.erp.model.ErpProviderInfo

data class ProviderSelectionState(
    val loading: Boolean = true,
    val providers: List<ErpProviderInfo> = emptyList(),
    val currentProviderId: String? = null,
    val error: String? = null
)
