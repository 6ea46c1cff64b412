/*
 * Mapping items grouped under one ERP provider id, with a done flag.
 */
package com.cyterio.inspectionkit.composeUI.erp.model

data class ErpEmployeeMappings(
    val erpProviderId: String = "",
    val done: Boolean = false,
    val items: List<ErpEmployeeMappingItem> = emptyList(),
)
