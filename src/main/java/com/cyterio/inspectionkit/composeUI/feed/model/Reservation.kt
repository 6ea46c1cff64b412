/*
 * Holds one reservation record as plain values: customer contact, vehicle details, expected
 * arrival, service agent, status and creation or update audit fields. Timestamps, tags and item
 * lists stay as raw strings, with no parsing here.
 */
package com.cyterio.inspectionkit.composeUI.feed.model

/**
 * Every property has a default, so the JVM class also gets a no-argument constructor. Non-null
 * fields default to an empty string or 0, so an unset value looks the same as a real empty or zero
 * value.
 */
data class Reservation(
    val id: String = "",
    val orgId: Int = 0,
    val storeId: Int = 0,
    val leadId: String? = null,
    val customerId: String? = null,
    val customerName: String? = null,
    val customerPhone: String? = null,
    val licensePlateNo: String = "",
    val vin: String? = null,
    val currentMileage: Int? = null,
    val vehicleName: String = "",
    val vehicleBrandName: String = "",
    val vehicleManufacturer: String? = null,
    val vehicleModel: String = "",
    val vehicleModelYear: Int? = null,
    val vehicleDisplacement: String? = null,
    val vehicleTrimLevel: String? = null,
    val vehicleFuelType: String? = null,
    val expectedArrivalAt: String = "",
    val expectedItems: String? = null,
    val items: String? = null,
    val serviceAgentId: Int = 0,
    val serviceAgentName: String = "",
    val tags: String = "",
    val customerType: Int? = null,
    val vehicleMileage: Int? = null,
    val remark: String? = null,
    val status: String = "",
    val orderNo: String? = null,
    val createdAt: String = "",
    val createdBy: Int = 0,
    val createdByName: String = "",
    val updatedAt: String? = null,
    val updatedBy: Int? = null,
    val updatedByName: String? = null
)
