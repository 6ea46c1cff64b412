/*
 * Holds optional edits to a lead: dates, assignee id and name, customer name and phone, and
 * visibility.
 */
package com.cyterio.inspectionkit.composeUI.feed.model

/**
 * Dates are plain strings, and this class checks no format.
 */
data class UpdateLeadRequest(
    val targetServiceDate: String? = null,
    val outreachWindowStart: String? = null,
    val expiryDate: String? = null,
    val assigneeId: Int? = null,
    val assigneeName: String? = null,
    val customerName: String? = null,
    val customerPhone: String? = null,
    val visibility: String? = null
)
