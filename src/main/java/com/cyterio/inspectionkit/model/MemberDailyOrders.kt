/*
 * Holds placed and finished order counts for one date, defaulting to empty and zero.
 */
package com.cyterio.inspectionkit.model

data class MemberDailyOrders(
    val date: String = "",
    val placed: Int = 0,
    val finished: Int = 0,
)
