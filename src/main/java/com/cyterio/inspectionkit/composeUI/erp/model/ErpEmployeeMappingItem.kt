/*
 * Pairs one member id with the ERP employee id mapped to it.
 */
package com.cyterio.inspectionkit.composeUI.erp.model

data class ErpEmployeeMappingItem(
    val memberId: Int,
    val erpEmployeeId: String,
)
