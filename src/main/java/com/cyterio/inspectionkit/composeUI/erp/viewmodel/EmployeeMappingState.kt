/*
 * Immutable screen state for the employee mapping view; the defaults describe a screen that is
 * still loading, not saving, unchanged and not done.
 */
package com.cyterio.inspectionkit.composeUI.erp.viewmodel

import com.cyterio.inspectionkit.composeUI.erp.model.ErpEmployee
import com.cyterio.inspectionkit.composeUI.erp.model.StoreMember

data class EmployeeMappingState(
    val loading: Boolean = true,
    val saving: Boolean = false,
    val providerId: String = "",
    val providerName: String = "ERP",
    val employees: List<ErpEmployee> = emptyList(),
    val members: List<StoreMember> = emptyList(),
    val selections: Map<String, Int> = emptyMap(),
    val done: Boolean = false,
    val dirty: Boolean = false,
    val message: String? = null
)
