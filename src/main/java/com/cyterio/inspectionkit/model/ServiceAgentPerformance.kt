/*
 * Immutable per-agent performance summary: order, check, plan, lead and reservation counts
 * defaulting to 0, plus a daily order breakdown defaulting to empty.
 */
package com.cyterio.inspectionkit.model

data class ServiceAgentPerformance(
    val ordersPlaced: Int = 0,
    val ordersFinished: Int = 0,
    val preInspections: Int = 0,
    val deliveryChecks: Int = 0,
    val samplingChecks: Int = 0,
    val maintenancePlans: Int = 0,
    val leads: Int = 0,
    val reservations: Int = 0,
    val daily: List<MemberDailyOrders> = emptyList()
)
