/*
 * Pairs each sort choice's display label with a field name and a direction string.
 */
package com.cyterio.inspectionkit.composeUI.feed.viewmodel

enum class ReservationSortType(val label: String, val field: String, val order: String) {
    CreatedAt("创建时间", "createdAt", "desc"),
    ExpectedArrivalAt("到店时间", "expectedArrivalAt", "asc")
}
