/*
 * Columns and rows of a query, plus truncation and window.
 */
package com.cyterio.inspectionkit.bi.domain

data class BiQueryResult(
    val columns: List<BiResultColumn>,
    val rows: List<List<Any?>>,
    val truncated: Boolean,
    val asOf: String,
    val window: BiDateWindow? = null,
)
