/*
 * Holds vehicle details a lead lookup returns: identifiers, name, images, brand and specs.
 */
package com.cyterio.inspectionkit.composeUI.feed.model

/**
 * Every field defaults to null, so a result can hold only the values the lookup found.
 */
data class LeadVehicleLookupResult(
    val licensePlateNo: String? = null,
    val vin: String? = null,
    val vehicleName: String? = null,
    val vehicleImageUrl: String? = null,
    val vehicleBrandName: String? = null,
    val vehicleBrandLogo: String? = null,
    val vehicleMileage: Int? = null,
    val vehicleManufacturer: String? = null,
    val vehicleFuelType: String? = null,
    val vehicleModel: String? = null,
    val vehicleModelYear: Int? = null,
    val vehicleDisplacement: String? = null,
    val vehicleTrimLevel: String? = null,
)
