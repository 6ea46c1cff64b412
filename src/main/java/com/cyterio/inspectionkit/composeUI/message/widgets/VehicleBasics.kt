/*
 * Plain value holder for a vehicle's descriptive fields, where only age may be null.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets

internal data class VehicleBasics(
    val name: String,
    val brandName: String,
    val modelName: String,
    val modelYear: String,
    val fuelType: String,
    val age: Double?
)
