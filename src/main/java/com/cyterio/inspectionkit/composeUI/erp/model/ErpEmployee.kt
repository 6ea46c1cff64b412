/*
 * A basic ERP employee record in which only id and name are non-null.
 */
package com.cyterio.inspectionkit.composeUI.erp.model

data class ErpEmployee(
    val id: String = "",
    val name: String = "",
    val mobile: String? = null,
    val staffno: String? = null,
    val title: String? = null
)
