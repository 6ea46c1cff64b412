/*
 * Describes a vehicle shown on a chat card; every property is nullable and defaults to null, so
 * the class can be created with no arguments and any subset of details left unset.
 */
package com.cyterio.inspectionkit.model.chat

import com.google.gson.annotations.SerializedName

data class ChatCardVehicleInfo(
    val name: String? = null,
    val licensePlateNo: String? = null,
    val vin: String? = null,
    val brandName: String? = null,
    val brandLogo: String? = null,
    val manufacturer: String? = null,
    val model: String? = null,
    val modelYear: Int? = null,
    @SerializedName("fuelType")
    val fuelType: String? = null,
    val displacement: String? = null,
    val trimLevel: String? = null,
    val mileage: Int? = null,
    val imageUrl: String? = null
)
