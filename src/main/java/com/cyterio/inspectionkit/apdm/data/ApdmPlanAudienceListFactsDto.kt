/*
 * Nullable customer, vehicle and last-visit details for one roster entry.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmPlanAudienceListFactsDto(
    val customerName: String? = null,
    val vehicleBrandModel: String? = null,
    val lastVisitAt: String? = null,
)
