/*
 * Summarizes outstanding dashboard work, with per-campaign undelivered counts nested as a list.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmDashboardTodoDto(
    val pendingReviews: Int,
    val unhandledLeads: Int,
    val undelivered: List<ApdmDashboardUndeliveredDto>,
    val sendingBlocked: Boolean,
)
