/*
 * Groups ERP employees, store members, employee mappings and a provider name into one immutable
 * value visible only inside its module.
 */
package com.cyterio.inspectionkit.composeUI.erp.viewmodel

import com.cyterio.inspectionkit.composeUI.erp.model.ErpEmployee
import com.cyterio.inspectionkit.composeUI.erp.model.ErpEmployeeMappings
import com.cyterio.inspectionkit.composeUI.erp.model.StoreMember

internal data class EmployeeMappingLoadResult(
    val employees: List<ErpEmployee>,
    val members: List<StoreMember>,
    val mappings: ErpEmployeeMappings,
    val providerName: String
)
