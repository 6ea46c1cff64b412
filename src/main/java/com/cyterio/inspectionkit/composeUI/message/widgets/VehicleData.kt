/*
 * Holds the parsed vehicle fields: absent strings are empty and absent numbers are null, as
 * parseVehicle builds them.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets

internal data class VehicleData(
    val vin: String,
    val licensePlateNo: String,
    val name: String,
    val brandName: String,
    val modelName: String,
    val modelYear: Double?,
    val fuelType: String,
    val mileage: Double?
)
