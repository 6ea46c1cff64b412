/*
 * Wraps the filters with paging values: sortDir defaults to "desc", limit to 20 and nextKey to
 * null.
 */
package com.cyterio.inspectionkit.composeUI.erp.model

data class ErpSyncLogSearchRequest(
    val params: ErpSyncLogSearchParams,
    val sortDir: String = "desc",
    val nextKey: String? = null,
    val limit: Int = 20
)
