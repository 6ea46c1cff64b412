/*
 * Holds one immutable snapshot of the reservation list screen: three separate loading flags,
 * loaded rows with total and stats, the active tab, keyword and sort, offset/limit paging, a
 * submitting flag and an optional error.
 */
package com.cyterio.inspectionkit.composeUI.feed.viewmodel

import com.cyterio.inspectionkit.composeUI.feed.model.Reservation
import com.cyterio.inspectionkit.composeUI.feed.model.ReservationStats

/**
 * With the defaults, the state has no rows, offset 0, ten per page, the All tab, CreatedAt sort
 * (descending), and hasMore set to true.
 */
data class ReservationListUiState(
    val loading: Boolean = false,
    val refreshing: Boolean = false,
    val loadingMore: Boolean = false,
    val reservations: List<Reservation> = emptyList(),
    val total: Int = 0,
    val stats: ReservationStats = ReservationStats(),
    val statusTab: ReservationStatusTab = ReservationStatusTab.All,
    val keyword: String = "",
    val sortType: ReservationSortType = ReservationSortType.CreatedAt,
    val offset: Int = 0,
    val limit: Int = 10,
    val hasMore: Boolean = true,
    val submitting: Boolean = false,
    val error: String? = null
)
