/*
 * Wraps a list of export views with a hasMore flag telling whether further items exist beyond this
 * list.
 */
package com.cyterio.inspectionkit.bi.domain

data class BiDashboardExportList(
    val items: List<BiDashboardExportView>,
    val hasMore: Boolean,
)
