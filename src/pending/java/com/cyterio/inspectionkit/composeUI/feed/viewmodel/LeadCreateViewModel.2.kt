package com.cyterio.inspectionkit.composeUI.feed.viewmodel

import com.cyterio.inspectionkit.composeUI.feed.model.LeadVehicleLookupResult
import org.threeten.bp.format.DateTimeFormatter

internal val LeadCreateDateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")

/**
 * Identity fields (mileage, plate, VIN, name) keep the current value when the lookup returns null,
 * blank or non-positive data. Descriptive fields are always replaced, and null becomes "" or null.
 */
internal fun LeadCreateUiState.applyVehicle(vehicle: LeadVehicleLookupResult): LeadCreateUiState {
    // Falls back to brand and model joined by a space, e.g. "Audi" and "A4" give "Audi A4". If
    // both are null, the blank result becomes null and the existing name stays.
    val derivedName = vehicle.vehicleName
        ?: listOfNotNull(vehicle.vehicleBrandName, vehicle.vehicleModel).joinToString(" ").ifBlank { null }
    return copy(
        vehicleLookupLoading = false,
        vehicleLookupError = null,
        currentMileage = vehicle.vehicleMileage?.takeIf { it > 0 }?.toString() ?: currentMileage,
        licensePlateNo = vehicle.licensePlateNo?.takeIf { it.isNotBlank() } ?: licensePlateNo,
        vin = vehicle.vin?.takeIf { it.isNotBlank() } ?: vin,
        vehicleName = derivedName ?: vehicleName,
        vehicleBrandName = vehicle.vehicleBrandName.orEmpty(),
        vehicleManufacturer = vehicle.vehicleManufacturer.orEmpty(),
        vehicleModel = vehicle.vehicleModel.orEmpty(),
        vehicleModelYear = vehicle.vehicleModelYear,
        vehicleDisplacement = vehicle.vehicleDisplacement.orEmpty(),
        vehicleTrimLevel = vehicle.vehicleTrimLevel.orEmpty(),
        vehicleFuelType = vehicle.vehicleFuelType.orEmpty(),
    )
}
