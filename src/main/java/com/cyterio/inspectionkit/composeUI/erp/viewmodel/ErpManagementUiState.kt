/*
 * Holds an immutable snapshot of the ERP management screen. Loading starts true, and canIntegrate
 * is read from the feature gate whenever an instance uses the default.
 */
package com.cyterio.inspectionkit.composeUI.erp.viewmodel

import com.cyterio.inspectionkit.composeUI.erp.model.ErpConnectionInfo
import com.cyterio.inspectionkit.composeUI.erp.model.ErpProviderInfo
import com.cyterio.inspectionkit.gates.EulerFeatureGates

data class ErpManagementUiState(
    val loading: Boolean = true,
    val operating: Boolean = false,
    val connection: ErpConnectionInfo? = null,
    val providers: Map<String, ErpProviderInfo> = emptyMap(),
    val canIntegrate: Boolean = EulerFeatureGates.erpIntegrationEnabled(),
    val errorMessage: String? = null,
    val noticeMessage: String? = null
)
