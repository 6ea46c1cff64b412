/*
 * Groups optional criteria for a reservation list query; each field is nullable and defaults to
 * null, and both time ranges use ReservationRangeFilter.
 */
package com.cyterio.inspectionkit.composeUI.feed.model

data class ReservationListFilter(
    val status: List<String>? = null,
    val leadId: String? = null,
    val keyword: String? = null,
    val customerName: String? = null,
    val customerPhone: String? = null,
    val licensePlateNo: String? = null,
    val vin: String? = null,
    val orderNo: String? = null,
    val expectedArrivalAt: ReservationRangeFilter? = null,
    val createdAt: ReservationRangeFilter? = null,
    val ids: List<String>? = null,
    val id: String? = null,
    val deleted: Boolean? = null,
)
