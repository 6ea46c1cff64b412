/*
 * Pairs a provider version's code with its display name.
 */
package com.cyterio.inspectionkit.composeUI.erp.model

data class ErpProviderVersion(
    val code: String = "",
    val name: String = "",
)
