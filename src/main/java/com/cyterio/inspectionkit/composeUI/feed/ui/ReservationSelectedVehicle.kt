/*
 * Holds vehicle details; strings default to empty and model year to null, so a no-argument
 * instance is valid.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

internal data class ReservationSelectedVehicle(
  val vehicleName: String = "",
  val vehicleBrandName: String = "",
  val vehicleManufacturer: String = "",
  val vehicleModel: String = "",
  val vehicleModelYear: Int? = null,
  val vehicleDisplacement: String = "",
  val vehicleTrimLevel: String = "",
  val vehicleFuelType: String = "",
)
