/*
 * Holds customer, vehicle and service-history facts about one recipient; every field may be null
 * except visitCount and nextDueItems, which callers must always supply.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmRecipientFactsDto(
    val customerName: String? = null,
    val customerPhone: String? = null,
    val vehicleBrandModel: String? = null,
    val vin: String? = null,
    val lastVisitAt: String? = null,
    val visitCount: Int,
    val lastServiceAt: String? = null,
    val lastServiceMileage: Int? = null,
    val nextDueAt: String? = null,
    val nextDueItems: List<String>,
    val nextDueBasis: String? = null,
)
