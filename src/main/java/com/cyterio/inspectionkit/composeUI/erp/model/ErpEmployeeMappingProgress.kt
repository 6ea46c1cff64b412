/*
 * Mapping progress as a done flag plus mapped and total counts, defaulting to false and zero.
 */
package com.cyterio.inspectionkit.composeUI.erp.model

data class ErpEmployeeMappingProgress(
    val done: Boolean = false,
    val mapped: Int = 0,
    val total: Int = 0,
)
