/*
 * Pairs a page of items with an optional cursor, null by default.
 */
package com.cyterio.inspectionkit.composeUI.erp.model

data class ErpCursorResult<T>(
    val cursor: String? = null,
    val data: List<T> = emptyList()
)
