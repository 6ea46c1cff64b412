/*
 * Holds the input for creating a reservation: lead, arrival time, items, service agent, customer
 * and vehicle details. Only expectedArrivalAt must be given; every other field defaults to null.
 */
package com.cyterio.inspectionkit.composeUI.feed.model

/**
 * Callers can set any subset of fields with named arguments. Items can come as a typed list or as
 * the expectedItems string, and both may stay null.
 */
data class CreateReservationRequest(
    val leadId: String? = null,
    val expectedArrivalAt: String,
    val items: List<ReservationItemInput>? = null,
    val expectedItems: String? = null,
    val serviceAgentId: Int? = null,
    val serviceAgentName: String? = null,
    val tags: String? = null,
    val customerType: Int? = null,
    val vehicleMileage: Int? = null,
    val remark: String? = null,
    val customerName: String? = null,
    val customerPhone: String? = null,
    val customerId: Int? = null,
    val licensePlateNo: String? = null,
    val vin: String? = null,
    val currentMileage: Int? = null,
    val vehicleName: String? = null,
    val vehicleBrandName: String? = null,
    val vehicleManufacturer: String? = null,
    val vehicleModel: String? = null,
    val vehicleModelYear: Int? = null,
    val vehicleDisplacement: String? = null,
    val vehicleTrimLevel: String? = null,
    val vehicleFuelType: String? = null,
)
