/*
 * Holds optional criteria for narrowing a lead list: lists of allowed values, single values to
 * match, and LeadRangeFilter ranges on the date fields.
 */
package com.cyterio.inspectionkit.composeUI.feed.model

/**
 * Every field defaults to null, so LeadListFilter() sets no criteria and copy() can add them one
 * at a time.
 */
data class LeadListFilter(
    val status: List<String>? = null,
    val type: List<String>? = null,
    val source: List<String>? = null,
    val origin: List<String>? = null,
    val intention: List<String>? = null,
    val assigneeId: Int? = null,
    val customerPhone: String? = null,
    val licensePlateNo: String? = null,
    val vin: String? = null,
    val keyword: String? = null,
    val targetServiceDate: LeadRangeFilter? = null,
    val outreachWindowStart: LeadRangeFilter? = null,
    val expiryDate: LeadRangeFilter? = null,
    val createdAt: LeadRangeFilter? = null,
    val lastReachAt: LeadRangeFilter? = null,
    val lastActivityAt: LeadRangeFilter? = null,
    val convertedOrderNo: String? = null,
    val recycledFromLeadId: String? = null,
)
