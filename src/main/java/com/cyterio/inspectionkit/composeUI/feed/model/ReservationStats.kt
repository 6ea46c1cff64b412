/*
 * Holds four reservation counts, each defaulting to zero when not supplied.
 */
package com.cyterio.inspectionkit.composeUI.feed.model

data class ReservationStats(
    val total: Int = 0,
    val upcoming: Int = 0,
    val arrived: Int = 0,
    val converted: Int = 0
)
