/*
 * Per-status order counts, each defaulting to zero, so a summary built with no arguments is empty.
 */
package com.cyterio.inspectionkit.composeUI.erp.ui

data class ErpOrderSummaryData(
    val pending: Int = 0,
    val synced: Int = 0,
    val blocked: Int = 0,
    val failed: Int = 0
)
